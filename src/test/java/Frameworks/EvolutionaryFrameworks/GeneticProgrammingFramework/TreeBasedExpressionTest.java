/*
 * Checks random trees against the depth limit and the parse-back form, pre-order numbering,
 * copying in get and replace, rejection of malformed text, the rates of crossover and mutation,
 * and the deep clone.
 */
package Frameworks.EvolutionaryFrameworks.GeneticProgrammingFramework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Frameworks.EvolutionaryFrameworks.Individual;
import org.junit.jupiter.api.Test;

class TreeBasedExpressionTest {

    @Test
    void randomTreeIsAFunctionNoDeeperThanAskedAndPrintsInAFormThatParsesBack() {
        for (long seed = 0; seed < 50; seed++) {
            Individual.setRandomNumberGenerator(seed);
            TreeBasedExpression expression = new TreeBasedExpression(4);
            String text = expression.toString();
            // Parenthesis nesting gives the tree depth, with open starting at 1 for the root. For
            // example, +(*(P1, P1), 2) peaks at 3, the depth of the leaves under *.
            int depth = 1, open = 1;
            for (char c : text.toCharArray()) {
                if (c == '(') depth = Math.max(depth, ++open);
                if (c == ')') open--;
            }
            // There are at least 3 nodes because a depth above 1 forces the root to be a function
            // with two arguments.
            assertTrue(depth <= 4 && expression.getNumberOfNodes() >= 3, text);

            TreeBasedExpression parsed = new TreeBasedExpression(text);
            assertEquals(text, parsed.toString());
            expression.set("P1", 0.5);
            expression.set("P2", -1.0);
            parsed.set("P1", 0.5);
            parsed.set("P2", -1.0);
            assertEquals(parsed.evaluate(), expression.evaluate());
        }
    }

    @Test
    void parsedTreeIsNumberedInPreOrderAndGetAndReplaceCopy() {
        // The extra spaces show that the tokenizer skips whitespace. With P1 = 3 and P2 = 4.5 the
        // value is (3 + 2) * (4.5 - 0.5) = 20. Pre-order numbering gives * 0, + 1, P1 2, 2 3, - 4,
        // P2 5, 0.5 6.
        TreeBasedExpression expression = new TreeBasedExpression(" *( +(P1,2), -(P2, 0.5))");
        expression.set("P1", 3);
        expression.set("P2", 4.5);
        assertEquals(20.0, expression.evaluate());
        assertEquals(7, expression.getNumberOfNodes());

        TreeBasedExpression left = expression.get(1);
        TreeBasedExpression replacement = new TreeBasedExpression("+(5, 5)");
        expression.replace(1, replacement);
        // Changing replacement after the call leaves expression unchanged, which shows that
        // replace stored a copy; expression now gives (5 + 5) * 4 = 40.
        replacement.replace(0, new TreeBasedExpression("1"));
        assertEquals("*(+(5, 5), -(P2, 0.5))", expression.toString());
        assertEquals("+(P1, 2)", left.toString());
        assertEquals("-(P2, 0.5)", expression.get(4).toString());
        assertEquals(40.0, expression.evaluate());

        expression.replace(0, left);
        assertEquals("+(P1, 2)", expression.toString());
    }

    @Test
    void textThatIsNotAnExpressionIsRejected() {
        // Each text fails a different check: an empty leaf, a missing comma, a missing close, a
        // leftover token, an unknown function, a second leaf, a variable used as a function and an
        // empty argument.
        for (String text : new String[] {"", "+(5)", "+(5, 5", "+(5, 5))", "%(1, 2)", "5 5", "P1(1, 2)", "+(5,)"}) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                    () -> new TreeBasedExpression(text), text);
            assertTrue(e.getMessage().contains(text));
        }
    }

    @Test
    void combineAndMutateChangeOnlyTheReceiverAndOnlyAtTheirRate() {
        Individual.setRandomNumberGenerator(1);
        TreeBasedExpression expression = new TreeBasedExpression("+(1, 2)");
        TreeBasedExpression other = new TreeBasedExpression("*(P1, P2)");
        // At rate 0, nextDouble can never fall below the rate, so neither operator changes the
        // tree.
        assertSame(expression, expression.combine(other, 0).mutate(0));
        assertEquals("+(1, 2)", expression.toString());

        for (int i = 0; i < 20; i++) {
            TreeBasedExpression child = new TreeBasedExpression("+(1, 2)").combine(other, 1);
            // At rate 1 crossover always happens, and every subtree of *(P1, P2) contains P1, P2
            // or *, so the child must show one of them.
            assertTrue(child.toString().matches(".*(P1|P2|\\*).*"), child.toString());
            assertEquals("*(P1, P2)", other.toString());
        }
        boolean mutated = false;
        for (int i = 0; i < 20; i++)
            mutated |= !new TreeBasedExpression("+(1, 2)").mutate(1).toString().equals("+(1, 2)");
        assertTrue(mutated);
    }

    @Test
    void cloneIsDeepAndKeepsEvaluationAgeAndValues() {
        TreeBasedExpression expression = new TreeBasedExpression("-(P1, P2)");
        expression.set("P1", 5);
        expression.set("P2", 2);
        expression.setEvaluation(1.5);
        expression.setAge(3);

        TreeBasedExpression clone = expression.clone();
        // The clone gives 7 - 0 = 7 while the original still gives 5 - 2 = 3, so the two share
        // neither their tree nor their variable values.
        clone.replace(1, new TreeBasedExpression("7"));
        clone.set("P2", 0);
        assertEquals(3.0, expression.evaluate());
        assertEquals(7.0, clone.evaluate());
        assertEquals(1.5, clone.getEvaluation());
        assertEquals(3, clone.getAge());
    }

}
