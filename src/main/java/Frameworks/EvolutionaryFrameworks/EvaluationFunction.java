package Frameworks.EvolutionaryFrameworks;

/**
 * This interface defines how objective functions must be defined to use the
 * genetic programming framework.
 */
public interface EvaluationFunction {

    /**
     * Returns the objective value for an individual; GeneticAlgorithm stores it with setEvaluation
     * and sorts the population by it.
     */
    public double getEvaluation(Individual individual);

}
