package Frameworks.EvolutionaryFrameworks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * TournamentSelectionOperator randomly selects a given number (parameter of the operator) 
 * of individuals from the population and returns the one with best evaluation.
 */
public class TournamentSelectionOperator extends SelectionOperator {

    private final int tournamentSize;

    public TournamentSelectionOperator(int tournamentSize, boolean minimizeEvaluationFunction, long seed) {
        super(minimizeEvaluationFunction, seed);
        this.tournamentSize = tournamentSize;
    }
    
    @Override
    public Individual select(List<Individual> population) {
        List<Individual> individuals = new ArrayList<Individual>(this.tournamentSize);
        // Sampling is with replacement, so one individual can fill several slots. tournamentSize
        // must be at least 1, or get(0) below fails on an empty list.
        for (int i = 0; i < this.tournamentSize; i++)
            individuals.add(population.get(random.nextInt(population.size())));
        // Sorts in the operator's direction; for example, evaluations 4, 2 and 7 when minimising
        // return 2.
        if (super.minimizeEvaluationFunction) Collections.sort(individuals);
        else Collections.sort(individuals, Collections.reverseOrder());

        // Returns the population member itself, not a copy; GeneticAlgorithm clones it.
        return individuals.get(0);
    }

}
