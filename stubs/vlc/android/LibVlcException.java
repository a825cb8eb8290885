/*
 * Stand-in for the VLC player's exception (the native player can't be had here).
 */
package vlc.android;

public class LibVlcException extends Exception {
}
