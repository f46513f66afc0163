/*
 * Abstract base for heuristics that are looked up by name; declaring toString abstract forces each
 * concrete subclass to supply its own.
 */
package ValsaRex;

public abstract class Heuristic {
    @Override
    public abstract String toString();
}
