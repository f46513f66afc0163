package Frameworks.EvolutionaryFrameworks;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * The GeneticAlgorithm class provides a means to search the space of
 * individuals using a genetic algorithm (GA).
 * <p/>
 * The class GeneticAlgorithm can be configured to minimize or maximize the
 * evaluation function; this is defined by the selection operator.
 * <p/>
 * There are two possible criterion for stopping the search: maximum number of
 * generations, or if a given objective value is achieved by the best
 * individual over the generations.
 * <p>
 * The population is pre-sorted based on the objective function (minimizing or
 * maximizing, depending on the problem), from best to worst.
 */
public final class GeneticAlgorithm {
    /**
     * Defines if the progress log should be printed to System.Out during
     * the expression search.
     */
    private boolean printMode = false;

    /**
     * The crossover rate used in the genetic algorithm. Default value is 1.0.
     * This defines the proportion of combinations of individuals
     * performed. For instance, if set to 0.6 then there is a 60% probability
     * that an individual will suffer crossover.
     */
    private double crossoverRate = 1.0;

    /**
     * The mutation rate used in the genetic algorithm. Default value is 0.1.
     * This defines the probability that an individual will be mutated.
     */
    private double mutationRate = 0.1;

    /**
     * Defines the early stopping criterion. The search is halted at the earliest
     * point that the best expression (or individual) reaches the given
     * objective function value.
     */
    private double objective = Double.NaN;

    /**
     * The best individual found so far.
     */
    private Individual best;

    /**
     * The population of individuals.
     * The population is pre-sorted based on the objective function (minimizing
     * or maximizing, depending on the problem), from best to worst.
     */
    private List<Individual> population;

    /**
     * The objective function. If true it is minimized, if false maximized.
     * This field is set on creating a genetic algorithm instance. It is defined
     * by the Selection Strategy used.
     */
    private final boolean minimizeEvaluationFunction;



    /**
     * The evaluation function to be used in the genetic algorithm.
     */
    protected final EvaluationFunction evaluationFunction;

    /**
     * The selection strategy used by the genetic algorithm.
     */
    protected final SelectionOperator selectionOperator;

    /**
     * Random number generator
     */
    private final Random random;
    
    /**
     * Creates a genetic algorithm with the given evaluation function,
     * selection operator and random seed.
     *
     * @param evaluationFunction the evaluation function
     * @param selectionOperator the selection operator
     * @param seed the random seed
     */
    public GeneticAlgorithm(EvaluationFunction evaluationFunction, SelectionOperator selectionOperator, long seed) {
        // The GA's seeded Random also seeds the shared static generator in Individual, so one seed
        // reproduces both. That generator is static, so building another GeneticAlgorithm reseeds
        // it for every individual.
        random = new Random(seed);
        Individual.setRandomNumberGenerator(random.nextLong());

        // The optimisation direction comes from the selection operator, so that sorting, tracking
        // of the best individual and early stopping all agree with how parents are chosen.
        minimizeEvaluationFunction = selectionOperator.minimizesEvaluationFunction();

        this.evaluationFunction = evaluationFunction;
        this.selectionOperator = selectionOperator;
    }

    /**
     * This method runs the algorithm over one or more generations until
     * a stop condition is reached.
     * The stop condition can be a maximum number of generations (or cycles)
     * or the best solution reaching the objective value.
     *
     * @param population the initial list of individuals to be used by the GA
     * @param numberOfGenerations the maximum allowed number of generations
     * @param type defines if a generational or a steady-state GA should be ran
     * @return the final population
     */
    public Individual[] run(Individual[] population, int numberOfGenerations,
                            GeneticAlgorithmType type) {
        // Clone the array of individuals and calculate their objective function's
        // value, to be used by the selection operator
        if (population.length == 0) {
            // An empty population cannot run because the best individual is taken from index 0
            // below; the whole JVM exits.
            System.out.println("The population must contain at least one "
                    + "individual in order to run the genetic algorithm.");
            System.out.println("The system will halt.");
            System.exit(1);
        }
        // Clones are used so that setEvaluation and aging never touch the caller's individuals.
        this.population = new LinkedList<Individual>();
        for (Individual ind : population)
            this.population.add(ind.clone());
        for (Individual individual : this.population)
            individual.setEvaluation(evaluationFunction.getEvaluation(individual));
        // Ascending order for minimising and descending order for maximising both put the best
        // individual at index 0.
        if (this.minimizeEvaluationFunction) Collections.sort(this.population);
        else Collections.sort(this.population, Collections.reverseOrder());
        // Set the best individual found to the first one of the sorted population.
        best = this.population.get(0).clone();

        switch (type) {
            case GENERATIONAL:
                return runGenerational(numberOfGenerations);
            case STEADY_STATE:
                return runSteadyState(numberOfGenerations);
            default: return null;
        }
    }

    /**
     * Returns the stored clone itself, so changes made by the caller affect the recorded best.
     */
    public Individual getBestIndividual() {
        return best;
    }

    public void setPrintMode(boolean printMode) {
        this.printMode = printMode;
    }

    /**
     * NaN disables early stopping. Otherwise the run stops once best <= objective when minimising,
     * or best >= objective when maximising.
     */
    public void setForcedStop(double objective) {
        this.objective = objective;
    }

    /**
     * The rate is clamped to [0, 1]; for example 1.5 becomes 1 and -0.2 becomes 0.
     */
    public final void setCrossoverRate(double crossoverRate) {
        if (crossoverRate < 0) crossoverRate = 0;
        if (crossoverRate > 1) crossoverRate = 1;
        this.crossoverRate = crossoverRate;
    }

    /**
     * The rate is clamped to [0, 1], as for the crossover rate.
     */
    public final void setMutationRate(double mutationRate) {
        if (mutationRate < 0) mutationRate = 0;
        if (mutationRate > 1) mutationRate = 1;
        this.mutationRate = mutationRate;
    }

    public EvaluationFunction getEvaluationFunction() {
        return evaluationFunction;
    }

    /**
     * Each generation replaces the whole population with population.size() offspring, so the size
     * stays constant. The best individual is replaced only on strict improvement, so on a tie the
     * earlier one is kept.
     */
    private Individual[] runGenerational(int numberOfGenerations) {
        double averageFitness = 0;
        DecimalFormat format = new DecimalFormat("0.0000");

        for (Individual tempIndividual : population)
            averageFitness += tempIndividual.getEvaluation();
        // This average covers the initial population and is printed as generation 0.
        averageFitness /= population.size();

        if (printMode) {
            System.out.println("Generation, Best.fitness, Average.fitness");
            System.out.println("0, " + format.format(best.getEvaluation()) + ", "
                    + format.format(averageFitness));
        }
        // This check runs before any breeding, so a population that already meets the objective is
        // returned unchanged.
        if (!Double.isNaN(objective) && ((minimizeEvaluationFunction &&
                    best.getEvaluation() <= objective)
                    || (!minimizeEvaluationFunction &&
                    best.getEvaluation() >= objective))) {
            return population.toArray(new Individual[population.size()]);
        }

        for (int i = 0; i < numberOfGenerations; i++) {
            // Allocate the next population
            List<Individual> nextPopulation = new ArrayList<Individual>(population.size());
            averageFitness = 0;
            for (int j = 0; j < population.size(); j++) {
                // Select parents, cloning them to prevent chained changes
                // between parents and offspring
                List<Individual> parents = new ArrayList<Individual>(2);
                // The two selections are independent, so the same individual may be both parents.
                // The clones keep combine and mutate from altering members that can still be
                // selected.
                parents.add(selectionOperator.select(population).clone());
                parents.add(selectionOperator.select(population).clone());

                // Combine the two parents, depending on the crossover rate
                Individual individual = parents.get(0).combine(parents.get(1), crossoverRate);

                // The returned individual is used, not the receiver, so mutate may return a new
                // object.
                individual = individual.mutate(mutationRate);

                // Evaluate the offspring at age 0; expressions in the new
                // generation are age 1
                individual.setAge(0);
                individual.setEvaluation(evaluationFunction.getEvaluation(individual));
                individual.setAge(1);
                nextPopulation.add(individual);
                // Offspring evaluations are summed here and divided by the size after sorting.
                averageFitness += individual.getEvaluation();
            }
            // old population gets the new generation
            population = nextPopulation;
            // Re-sort the population
            if (minimizeEvaluationFunction)
                Collections.sort(population);
            else
                Collections.sort(population, Collections.reverseOrder());
            // Set the best solution to the one with best evaluation
            if ((minimizeEvaluationFunction && population.get(0).getEvaluation() < best.getEvaluation())
                    || (!minimizeEvaluationFunction && population.get(0).getEvaluation() > best.getEvaluation()))
                best = population.get(0).clone();

            averageFitness /= population.size();
            if (printMode) {
                System.out.println((i + 1) + ", " + format.format(best.getEvaluation()) + ", "
                        + format.format(averageFitness));
            }
            // Check early stopping criterion
            if (!Double.isNaN(objective) && ((minimizeEvaluationFunction &&
                    best.getEvaluation() <= objective)
                    || (!minimizeEvaluationFunction &&
                    best.getEvaluation() >= objective)))
                return population.toArray(new Individual[population.size()]);
        }

        // Every member is an offspring, so the returned population may not contain the best
        // individual ever seen; use getBestIndividual for that.
        return population.toArray(new Individual[population.size()]);

    }

    /**
     * Each cycle adds one offspring, sorts the population, then drops the last entry, so the size
     * stays N. For example, N = 50 and 100 cycles create 100 offspring, against 5000 in
     * generational mode. Only the worst entry is ever removed, so an individual with the best
     * evaluation so far always remains in the population.
     */
    private Individual[] runSteadyState(int numberOfCycles) {
        double averageFitness = 0;
        DecimalFormat format = new DecimalFormat("0.0000");

        for (Individual tempIndividual : population)
            averageFitness += tempIndividual.getEvaluation();
        averageFitness /= population.size();

        if (printMode) {
            System.out.println("Generation, Best.fitness, Average.fitness");
            System.out.println("0, " + format.format(best.getEvaluation()) + ", "
                    + format.format(averageFitness));
        }
        if (!Double.isNaN(objective) && ((minimizeEvaluationFunction &&
                    best.getEvaluation() <= objective)
                    || (!minimizeEvaluationFunction &&
                    best.getEvaluation() >= objective)))
            return population.toArray(new Individual[population.size()]);

        // In each cycle it generates one offspring ONLY.
        // In each cycle it deletes the worst solution
        for (int i = 0; i < numberOfCycles; i++) {
            // Clone parents to prevent chained changes between parents 
            // and offspring
            List<Individual> parents = new ArrayList<Individual>(2);
            // These are cloned for the same reason as in the generational run; the population
            // still holds the originals.
            parents.add(selectionOperator.select(population).clone());
            parents.add(selectionOperator.select(population).clone());

            // Combine the two parents, depending on the crossover rate
            Individual individual = parents.get(0).combine(parents.get(1), crossoverRate);

            individual = individual.mutate(mutationRate);

            // Set the new expression's age to 0 because we are already
            // incrementing the age of the remaining expressions:
            // expressions in the new generation are age 1 and above
            individual.setAge(0);
            // The offspring is evaluated at age 0 and becomes age 1 in the aging loop below if it
            // survives removal.
            individual.setEvaluation(evaluationFunction.getEvaluation(individual));

            // In a steady-state algorithm the new offspring expression is added
            // to the population and, THEREFORE, must go through the survival
            // selection criterion, which determines which expression dies
            population.add(individual);
            // Sort the population so the best solution stays at the first
            // position.
            if (minimizeEvaluationFunction)
                Collections.sort(population);
            else Collections.sort(population, Collections.reverseOrder());

            // Delete the WORST solution (the last in a sorted list)
            // The population keeps its size, but in each cycle it
            // generates ONLY ONE offspring
            population.remove(population.size() - 1);

            // Increment age
            for (Individual element : population) element.setAge(element.getAge() + 1);

            // Keep the best solution found among all individuals that have
            // ever lived.
            if ((minimizeEvaluationFunction && population.get(0).getEvaluation() < best.getEvaluation())
                    || (!minimizeEvaluationFunction && population.get(0).getEvaluation() > best.getEvaluation()))
                best = population.get(0).clone();

            // The average is recomputed over the whole population after the add and the removal.
            averageFitness = 0;
            for (Individual tempIndividual : population)
                averageFitness += tempIndividual.getEvaluation();
            averageFitness /= population.size();
            if (printMode) {
                System.out.println((i + 1) + ", " + format.format(best.getEvaluation()) + ", "
                        + format.format(averageFitness));
            }
            // Check early stopping criterion
            if (!Double.isNaN(objective) && ((minimizeEvaluationFunction &&
                    best.getEvaluation() <= objective)
                    || (!minimizeEvaluationFunction &&
                    best.getEvaluation() >= objective)))
                return population.toArray(new Individual[population.size()]);
        }

        return population.toArray(new Individual[population.size()]);
    }

}
