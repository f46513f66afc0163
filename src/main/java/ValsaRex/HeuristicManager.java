/*
 * Contract for getting a Heuristic by name, where a failed lookup is reported as a checked
 * exception.
 */
package ValsaRex;

import ValsaRex.Exceptions.NoSuchHeuristicException;

public interface HeuristicManager {
    public Heuristic getHeuristic(String hName) throws NoSuchHeuristicException;
}
