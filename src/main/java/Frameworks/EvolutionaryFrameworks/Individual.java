package Frameworks.EvolutionaryFrameworks;

import java.util.Random;

/**
 * This class provides the basics needed to represent a cloneable individual in
 * a genetic algorithm implementation.
 * <p/>
 * Each individual is defined by an evaluation and an age.
 */
public abstract class Individual implements Comparable<Individual> {

    private int age;

    private double evaluation;

    /**
     * To allow subclass access to the random number generator used by all
     * individuals
     */
    protected static Random random = new Random();

    /**
     * This replaces the shared generator; the GeneticAlgorithm constructor calls it with a seed
     * drawn from its own Random.
     */
    public static void setRandomNumberGenerator(long seed) {
        random = new Random(seed);
    }

    public Individual(double evaluation, int age) {
        this.setEvaluation(evaluation);
        this.setAge(age);
    }

    public final void setEvaluation(double evaluation) {
        this.evaluation = evaluation;
    }

    public final double getEvaluation() {
        return evaluation;
    }

    /**
     * Negative ages are clamped to 0; for example -3 is stored as 0.
     */
    public final void setAge(int age) {
        if (age > 0) this.age = age;
        else this.age = 0;
    }

    public final int getAge() {
        return age;
    }

    @Override
    public final int compareTo(Individual individual) {
        double evaluationA = this.getEvaluation();
        double evaluationB = individual.getEvaluation();
        if (evaluationA < evaluationB) return -1;
        else if (evaluationA == evaluationB) return 0;
        return 1;
    }

    /**
     * Combine this individual with a given individual.
     *
     * @param otherIndividual Another individual
     * @param crossoverRate   Probability of crossover
     * @return An individual built from the combination of this individual and
     *         the given individual
     */
    public abstract Individual combine(Individual otherIndividual, double crossoverRate);

    /**
     * Callers use the returned individual, so an implementation may return a new object.
     */
    public abstract Individual mutate(double mutationRate);

    @Override
    public abstract Individual clone();

    @Override
    public abstract String toString();

}
