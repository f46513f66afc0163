/*
 * Base for strategies that pick one individual from a population, each carrying its own seeded
 * random source and an optimization direction.
 */
package Frameworks.EvolutionaryFrameworks;

import java.util.List;
import java.util.Random;

public abstract class SelectionOperator {

    protected final Random random;
    protected final boolean minimizeEvaluationFunction;

    public SelectionOperator(boolean minimizeEvaluationFunction, long seed) {
        this.minimizeEvaluationFunction = minimizeEvaluationFunction;
        this.random = new Random(seed);
    }

    /**
     * GeneticAlgorithm copies this value in its constructor to choose its sorting direction.
     */
    boolean minimizesEvaluationFunction() {
        return minimizeEvaluationFunction;
    }

    public abstract Individual select(List<Individual> population);

}
