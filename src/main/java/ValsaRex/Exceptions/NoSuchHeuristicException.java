/*
 * Checked exception declared by HeuristicManager's name lookup; it carries only a message string.
 */
package ValsaRex.Exceptions;

public final class NoSuchHeuristicException extends Exception {
    public NoSuchHeuristicException(String msg) {
        super(msg);
    }
}
