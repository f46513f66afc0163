package Frameworks.EvolutionaryFrameworks.GeneticProgrammingFramework;

import Frameworks.EvolutionaryFrameworks.Individual;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TreeBasedExpression is an expression tree over the variables P1 and P2, the individual that
 * the genetic programming framework evolves.
 * <p/>
 * Functions are the binary +, - and *; leaves are variables and numeric constants. The prefix
 * form name(argument, argument), for example +(*(P1, P1), 2), is both parsed and printed. Nodes
 * are numbered in pre-order from 0, the root.
 */
public class TreeBasedExpression extends Individual {

    private static final List<String> FUNCTIONS = List.of("+", "-", "*");

    private static final String[] VARIABLES = {"P1", "P2"};

    /**
     * The depth of the random subtree that a mutation puts in place of a node.
     */
    private static final int MUTATION_DEPTH = 3;

    private static final Pattern TOKEN = Pattern.compile("[(),]|[^(),\\s]+");

    private static final String LEAF = "-?\\d+(\\.\\d+)?|[A-Za-z_]\\w*";

    private final Node root;

    private final Map<String, Double> values = new HashMap<String, Double>();

    /**
     * Creates a random expression no deeper than depth, where a single leaf has depth 1 and a
     * function has depth one more than its deepest argument. With depth above 1 the root is a
     * function. Every random choice draws on Individual's shared generator.
     *
     * @param depth the greatest depth of the tree
     */
    public TreeBasedExpression(int depth) {
        this(grow(depth, true));
    }

    /**
     * Parses an expression in prefix form, such as +(5, 5).
     *
     * @param text the expression
     * @throws IllegalArgumentException if the text is not an expression
     */
    public TreeBasedExpression(String text) {
        this(parse(text));
    }

    private TreeBasedExpression(Node root) {
        super(0, 0);
        this.root = root;
    }

    /**
     * Gives a variable the value that evaluate() uses for it.
     */
    public void set(String variable, double value) {
        values.put(variable, value);
    }

    /**
     * Returns the value of the expression with the variable values set.
     */
    public double evaluate() {
        return evaluate(root);
    }

    /**
     * Returns the number of nodes, functions and leaves, in the tree.
     */
    public int getNumberOfNodes() {
        return nodes().size();
    }

    /**
     * Returns a copy of the subtree at node i, counted in pre-order from the root, 0.
     */
    public TreeBasedExpression get(int i) {
        return new TreeBasedExpression(nodes().get(i).copy());
    }

    /**
     * Puts a copy of the given expression in place of the subtree at node i; i = 0 replaces the
     * whole tree.
     */
    public void replace(int i, TreeBasedExpression expression) {
        Node node = nodes().get(i);
        Node copy = expression.root.copy();
        node.label = copy.label;
        node.left = copy.left;
        node.right = copy.right;
    }

    /**
     * With probability crossoverRate, a random node of this tree is replaced by a copy of a
     * random subtree of the other expression; else this tree is left as it is.
     *
     * @return this expression
     */
    @Override
    public TreeBasedExpression combine(Individual otherIndividual, double crossoverRate) {
        if (random.nextDouble() < crossoverRate) {
            TreeBasedExpression other = (TreeBasedExpression) otherIndividual;
            replace(random.nextInt(getNumberOfNodes()),
                    other.get(random.nextInt(other.getNumberOfNodes())));
        }
        return this;
    }

    /**
     * With probability mutationRate, a random node is replaced by a new random subtree.
     *
     * @return this expression
     */
    @Override
    public TreeBasedExpression mutate(double mutationRate) {
        if (random.nextDouble() < mutationRate)
            replace(random.nextInt(getNumberOfNodes()), new TreeBasedExpression(MUTATION_DEPTH));
        return this;
    }

    /**
     * A deep copy that keeps the evaluation, the age and the variable values.
     */
    @Override
    public TreeBasedExpression clone() {
        TreeBasedExpression copy = get(0);
        copy.values.putAll(values);
        copy.setEvaluation(getEvaluation());
        copy.setAge(getAge());
        return copy;
    }

    /**
     * Returns the prefix form, which parses back to the same tree.
     */
    @Override
    public String toString() {
        return root.toString();
    }

    private double evaluate(Node node) {
        if (node.left == null) {
            Double value = values.get(node.label);
            return value != null ? value : Double.parseDouble(node.label);
        }
        double left = evaluate(node.left);
        double right = evaluate(node.right);
        switch (node.label) {
            case "+": return left + right;
            case "-": return left - right;
            default: return left * right;
        }
    }

    private List<Node> nodes() {
        List<Node> nodes = new ArrayList<Node>();
        Deque<Node> pending = new ArrayDeque<Node>();
        pending.push(root);
        while (!pending.isEmpty()) {
            Node node = pending.pop();
            nodes.add(node);
            if (node.left != null) {
                pending.push(node.right);
                pending.push(node.left);
            }
        }
        return nodes;
    }

    private static Node grow(int depth, boolean function) {
        if (depth > 1 && (function || random.nextBoolean()))
            return new Node(FUNCTIONS.get(random.nextInt(FUNCTIONS.size())),
                    grow(depth - 1, false), grow(depth - 1, false));
        if (random.nextBoolean()) return new Node(VARIABLES[random.nextInt(VARIABLES.length)], null, null);
        return new Node(String.valueOf(random.nextInt(10)), null, null);
    }

    private static Node parse(String text) {
        Deque<String> tokens = new ArrayDeque<String>();
        Matcher matcher = TOKEN.matcher(text);
        while (matcher.find()) tokens.add(matcher.group());
        Node node = parse(tokens, text);
        if (!tokens.isEmpty()) throw invalid(text);
        return node;
    }

    private static Node parse(Deque<String> tokens, String text) {
        String label = Objects.toString(tokens.poll(), "");
        if ("(".equals(tokens.peek()) && FUNCTIONS.contains(label)) {
            tokens.poll();
            Node left = parse(tokens, text);
            if (!",".equals(tokens.poll())) throw invalid(text);
            Node right = parse(tokens, text);
            if (!")".equals(tokens.poll())) throw invalid(text);
            return new Node(label, left, right);
        }
        if (!label.matches(LEAF)) throw invalid(text);
        return new Node(label, null, null);
    }

    private static IllegalArgumentException invalid(String text) {
        return new IllegalArgumentException("Not an expression: " + text);
    }

    /**
     * A node of the tree: a function with two arguments, or a leaf with none.
     */
    private static final class Node {

        private String label;

        private Node left;

        private Node right;

        private Node(String label, Node left, Node right) {
            this.label = label;
            this.left = left;
            this.right = right;
        }

        private Node copy() {
            return left == null ? new Node(label, null, null) : new Node(label, left.copy(), right.copy());
        }

        @Override
        public String toString() {
            return left == null ? label : label + "(" + left + ", " + right + ")";
        }
    }

}
