/*
 * Each test spawns a JVM through java() and asserts its exit status and output. The output field
 * holds only the latest child's combined output, which also serves as the assertion message.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Frameworks.EvolutionaryFrameworks.GeneticAlgorithm;
import Frameworks.EvolutionaryFrameworks.GeneticAlgorithmType;
import Frameworks.EvolutionaryFrameworks.Individual;
import Frameworks.EvolutionaryFrameworks.TournamentSelectionOperator;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the program, the example and a run with no population as a user does, in a JVM of their
 * own, from the project's root after the build.
 */
class StartTest {

    /**
     * Runs the genetic algorithm with an empty population.
     */
    public static void main(String[] args) {
        // Expected to exit with status 1 and a message about needing at least one individual, as
        // emptyPopulationHaltsTheRun checks.
        new GeneticAlgorithm(individual -> 0, new TournamentSelectionOperator(2, true, 1), 1)
                .run(new Individual[0], 5, GeneticAlgorithmType.GENERATIONAL);
    }

    private static String output;

    private static int java(File directory, String... arguments) throws Exception {
        String[] command = new String[arguments.length + 3];
        // Uses the running JVM's own java binary. The class paths are absolute so that they still
        // resolve when the working directory is a temporary one.
        command[0] = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        command[1] = "-cp";
        command[2] = new File("target/classes").getAbsolutePath() + File.pathSeparator
                + new File("target/test-classes").getAbsolutePath();
        System.arraycopy(arguments, 0, command, 3, arguments.length);
        Process process = new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child never blocks on a full pipe. Stderr is
        // merged in, so error messages are captured as well.
        output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return process.waitFor();
    }

    @Test
    void programRunsToItsEnd() throws Exception {
        assertEquals(0, java(new File("."), "Test"), output);
        assertTrue(output.matches("(?s)Testing\\.\\.\\..*Evaluation = .*Size = .*0: .*After replacement: .*"
                + "Features: MEAN_P1, MEAN_P2.*DOM\\s+~DOM\\s+DOM\\s+\\[1, 1, 1]\\s*"), output);
    }

    @Test
    void programWithoutItsSelectorFileHalts(@TempDir File directory) throws Exception {
        // The temporary directory has no test.xml, so the selector's read fails after the earlier
        // output has been printed, and the program exits with status 1.
        assertEquals(1, java(directory, "Test"), output);
        assertTrue(output.contains("After replacement: ") && output.contains("test.xml"), output);
    }

    @Test
    void exampleEvolvesExpressionsOfBothTypes() throws Exception {
        for (String type : new String[] {"GENERATIONAL", "STEADY_STATE"}) {
            // The java launcher runs the source file directly, by a path relative to the project
            // root, with the run type as its argument.
            assertEquals(0, java(new File("."), "examples/SymbolicRegression.java", type), output);
            assertTrue(output.matches("(?s)Generation, Best.fitness, Average.fitness\\s+0, .*Best: .+ with evaluation .*"), output);
        }
    }

    @Test
    void emptyPopulationHaltsTheRun() throws Exception {
        assertEquals(1, java(new File("."), "StartTest"), output);
        assertTrue(output.contains("at least one individual"), output);
    }

}
