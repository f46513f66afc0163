/*
 * Runs a manual check that prints each result: it builds a TreeBasedExpression, sets P1 and P2,
 * evaluates it, lists its nodes by index and swaps node 1 for a parsed subtree, then loads a
 * VectorHeuristicSelector from test.xml and queries it with three two-value vectors.
 */
import Frameworks.EvolutionaryFrameworks.GeneticProgrammingFramework.TreeBasedExpression;

import HeuristicSelectors.VectorHeuristicSelector.VectorHeuristicSelector;

import java.util.Arrays;

public class Test {

    public static void main(String[] args) {
        System.out.println("Testing...");
        
        TreeBasedExpression expression = new TreeBasedExpression(4);

        System.out.println(expression);

        expression.set("P1", 0.0);
        expression.set("P2", -1.0);
        
        System.out.println("Evaluation = " + expression.evaluate());

        System.out.println("Size = " + expression.getNumberOfNodes());

        // Indices run from 0 to getNumberOfNodes() minus one, so each node is printed once.
        for (int i = 0; i < expression.getNumberOfNodes(); i++) {
            System.out.println(i + ": " + expression.get(i));
        }

        expression.replace(1, new TreeBasedExpression("+(5, 5)"));
        System.out.println("After replacement: " + expression);

        String[] names = {"MEAN_P1", "MEAN_P2"};
        String[] heuristics = {"DOM", "~DOM"};

        VectorHeuristicSelector h = new VectorHeuristicSelector("test.xml");

        System.out.println(h);

        System.out.println(h.getHeuristic(new double[]{0.75, 1.0}));
        System.out.println(h.getHeuristic(new double[]{0, 1.0}));
        System.out.println(h.getHeuristic(new double[]{0.25, 0.35}));

        // Arrays.toString is needed because printing the array directly would show only its type
        // and hash.
        System.out.println(Arrays.toString(h.getFrequencyOfUse()));
    }

}
