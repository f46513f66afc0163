/*
 * Loads test.xml from the working directory, then checks its printed form and which vector gets
 * chosen, with use counts.
 */
package HeuristicSelectors.VectorHeuristicSelector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VectorHeuristicSelectorTest {

    @Test
    void loadsFeaturesAndVectorsAndPrintsThem() {
        assertEquals(String.join(System.lineSeparator(),
                "Features: MEAN_P1, MEAN_P2",
                "[1.0, 1.0] -> DOM",
                "[0.0, 1.0] -> ~DOM",
                "[0.25, 0.25] -> DOM"), new VectorHeuristicSelector("test.xml").toString());
    }

    @Test
    void choosesTheNearestVectorTheFirstOnATieAndCountsItsUse() {
        VectorHeuristicSelector selector = new VectorHeuristicSelector("test.xml");
        assertEquals("~DOM", selector.getHeuristic(new double[] {0.1, 0.9}));
        // The point (0.5, 1.0) has squared distance 0.25 to both [1.0, 1.0] and [0.0, 1.0], so the
        // tie goes to the first of them, DOM.
        assertEquals("DOM", selector.getHeuristic(new double[] {0.5, 1.0}));
        assertEquals("~DOM", selector.getHeuristic(new double[] {0.0, 0.7}));
        assertEquals("DOM", selector.getHeuristic(new double[] {0.3, 0.2}));
        // The second vector wins at (0.1, 0.9) and (0.0, 0.7); the third wins at (0.3, 0.2), with
        // squared distance 0.005.
        assertArrayEquals(new int[] {1, 2, 1}, selector.getFrequencyOfUse());
    }

}
