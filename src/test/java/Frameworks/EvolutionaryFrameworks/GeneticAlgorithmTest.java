/*
 * Runs the GeneticAlgorithm on populations of random depth-4 TreeBasedExpressions, each algorithm
 * seeded with 11. The tests check that the best evaluation never gets worse than the starting
 * population's best under either run type, that a forced stop ends the run when the objective is
 * reached, and that a maximising operator keeps the largest evaluation as best.
 */
package Frameworks.EvolutionaryFrameworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Frameworks.EvolutionaryFrameworks.GeneticProgrammingFramework.TreeBasedExpression;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class GeneticAlgorithmTest {

    /**
     * Squared error against P1 * P1 + P2 at a few points.
     */
    private static final EvaluationFunction ERROR = individual -> {
        TreeBasedExpression expression = (TreeBasedExpression) individual;
        double error = 0;
        // Three sample points, with P2 tied to half of P1; at p1 = 1 the target is 1 * 1 + 0.5 =
        // 1.5, so a tree giving 2 there adds 0.25 to the error.
        for (double p1 = -1; p1 <= 1; p1++) {
            expression.set("P1", p1);
            expression.set("P2", p1 / 2);
            error += Math.pow(expression.evaluate() - (p1 * p1 + p1 / 2), 2);
        }
        return error;
    };

    private static Individual[] population(int size) {
        Individual[] population = new Individual[size];
        for (int i = 0; i < size; i++) population[i] = new TreeBasedExpression(4);
        return population;
    }

    @Test
    void generationalAndSteadyStateRunsNeverLoseTheBest() {
        for (GeneticAlgorithmType type : GeneticAlgorithmType.values()) {
            GeneticAlgorithm algorithm = new GeneticAlgorithm(ERROR, new TournamentSelectionOperator(3, true, 5), 11);
            Individual[] population = population(30);
            // Taken before the run, because the run is only required not to lose the starting
            // population's lowest error.
            double initialBest = Arrays.stream(population).mapToDouble(ERROR::getEvaluation).min().getAsDouble();

            Individual[] last = algorithm.run(population, type == GeneticAlgorithmType.GENERATIONAL ? 10 : 300, type);
            double best = algorithm.getBestIndividual().getEvaluation();
            assertEquals(30, last.length);
            assertTrue(best <= initialBest, type + ": " + best + " > " + initialBest);
            // Only the steady-state run is expected to return its best individual in the first
            // slot.
            if (type == GeneticAlgorithmType.STEADY_STATE)
                assertEquals(best, last[0].getEvaluation());
        }
    }

    @Test
    void forcedStopEndsTheRunOnceTheObjectiveIsReached() {
        int[] calls = {0};
        // Each call returns one less than the previous one (-1, -2 and so on), so with a
        // minimising operator the thirtieth evaluation is the first to reach -30. Exactly 30 calls
        // show that the run stopped there rather than going on through all 50 generations.
        GeneticAlgorithm algorithm = new GeneticAlgorithm(individual -> -++calls[0],
                new TournamentSelectionOperator(2, true, 5), 11);
        algorithm.setForcedStop(-30);
        algorithm.run(population(10), 50, GeneticAlgorithmType.GENERATIONAL);
        assertEquals(30, calls[0]);
        assertEquals(-30, algorithm.getBestIndividual().getEvaluation());
    }

    @Test
    void maximisingOperatorKeepsTheLargerEvaluationAsBest() {
        EvaluationFunction size = individual -> ((TreeBasedExpression) individual).getNumberOfNodes();
        GeneticAlgorithm algorithm = new GeneticAlgorithm(size, new TournamentSelectionOperator(3, false, 5), 11);
        Individual[] population = population(20);
        double initialLargest = Arrays.stream(population).mapToDouble(size::getEvaluation).max().getAsDouble();

        algorithm.run(population, 3, GeneticAlgorithmType.STEADY_STATE);
        assertTrue(algorithm.getBestIndividual().getEvaluation() >= initialLargest);
    }

}
