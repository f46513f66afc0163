package Frameworks.EvolutionaryFrameworks;

/**
 * This enumeration defines the type of genetic algorithm (generational or
 * steady-state).
 */
public enum GeneticAlgorithmType {

    /**
     * Run a generational GA (one new generation on each iteration)
     */
    GENERATIONAL,

    /**
     * Run a steady-state GA (one new offspring on each iteration)
     */
    STEADY_STATE;
    
}
