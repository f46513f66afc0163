import Frameworks.EvolutionaryFrameworks.EvaluationFunction;
import Frameworks.EvolutionaryFrameworks.GeneticAlgorithm;
import Frameworks.EvolutionaryFrameworks.GeneticAlgorithmType;
import Frameworks.EvolutionaryFrameworks.Individual;
import Frameworks.EvolutionaryFrameworks.TournamentSelectionOperator;
import Frameworks.EvolutionaryFrameworks.GeneticProgrammingFramework.TreeBasedExpression;

/**
 * Evolves expressions of P1 and P2 towards P1 * P1 + P2 with the GeneticAlgorithm, minimising
 * the summed squared error at a handful of sample points. Run from the project's root after the
 * build: java -cp target/classes examples/SymbolicRegression.java [GENERATIONAL|STEADY_STATE]
 */
public class SymbolicRegression {

    public static void main(String[] args) {
        GeneticAlgorithmType type = args.length > 0 ? GeneticAlgorithmType.valueOf(args[0])
                : GeneticAlgorithmType.GENERATIONAL;
        TreeBasedExpression target = new TreeBasedExpression("+(*(P1, P1), P2)");

        EvaluationFunction squaredError = individual -> {
            TreeBasedExpression expression = (TreeBasedExpression) individual;
            double error = 0;
            for (double p1 = -2; p1 <= 2; p1++) {
                for (double p2 = -1; p2 <= 1; p2++) {
                    expression.set("P1", p1);
                    expression.set("P2", p2);
                    target.set("P1", p1);
                    target.set("P2", p2);
                    error += Math.pow(expression.evaluate() - target.evaluate(), 2);
                }
            }
            return error;
        };

        GeneticAlgorithm algorithm = new GeneticAlgorithm(squaredError,
                new TournamentSelectionOperator(3, true, 7), 42);
        algorithm.setPrintMode(true);
        algorithm.setForcedStop(0);

        // Created after the GeneticAlgorithm, whose constructor seeds Individual's generator.
        Individual[] population = new Individual[50];
        for (int i = 0; i < population.length; i++)
            population[i] = new TreeBasedExpression(4);

        algorithm.run(population, type == GeneticAlgorithmType.GENERATIONAL ? 30 : 1500, type);
        Individual best = algorithm.getBestIndividual();
        System.out.println("Best: " + best + " with evaluation " + best.getEvaluation());
    }

}
