package HeuristicSelectors.VectorHeuristicSelector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The VectorHeuristicSelector maps points in a space of features to heuristics: each vector of
 * feature values read from an XML file stands for a heuristic, and a point gets the heuristic of
 * the nearest vector.
 * <p/>
 * The file lists the features, then the vectors, one value per feature:
 * <pre>
 * &lt;selector&gt;
 *     &lt;feature name="MEAN_P1"/&gt;
 *     &lt;vector heuristic="DOM"&gt;1.0 1.0&lt;/vector&gt;
 * &lt;/selector&gt;
 * </pre>
 */
public class VectorHeuristicSelector {

    private final String[] featureNames;

    private final double[][] vectors;

    private final String[] heuristics;

    /**
     * How many times each vector has been chosen, in the file's order.
     */
    private final int[] frequencyOfUse;

    /**
     * Reads the features and the vectors from an XML file. A file that is missing or does not
     * parse halts the system.
     *
     * @param fileName the name of the XML file
     */
    public VectorHeuristicSelector(String fileName) {
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
        } catch (Exception e) {
            System.out.println("The heuristic selector could not read " + fileName + ": " + e.getMessage());
            System.out.println("The system will halt.");
            System.exit(1);
        }
        NodeList features = document.getElementsByTagName("feature");
        featureNames = new String[features.getLength()];
        for (int i = 0; i < featureNames.length; i++)
            featureNames[i] = ((Element) features.item(i)).getAttribute("name");
        NodeList elements = document.getElementsByTagName("vector");
        vectors = new double[elements.getLength()][];
        heuristics = new String[elements.getLength()];
        for (int i = 0; i < vectors.length; i++) {
            Element vector = (Element) elements.item(i);
            heuristics[i] = vector.getAttribute("heuristic");
            vectors[i] = Arrays.stream(vector.getTextContent().trim().split("\\s+"))
                    .mapToDouble(Double::parseDouble).toArray();
        }
        frequencyOfUse = new int[vectors.length];
    }

    /**
     * Returns the heuristic of the vector nearest to the given feature values (Euclidean
     * distance; on a tie, the first in the file) and counts one use of that vector.
     *
     * @param features one value per feature
     * @return the name of the heuristic
     */
    public String getHeuristic(double[] features) {
        int nearest = 0;
        double nearestDistance = Double.POSITIVE_INFINITY;
        for (int i = 0; i < vectors.length; i++) {
            double distance = 0;
            for (int j = 0; j < features.length; j++)
                distance += (vectors[i][j] - features[j]) * (vectors[i][j] - features[j]);
            if (distance < nearestDistance) {
                nearest = i;
                nearestDistance = distance;
            }
        }
        frequencyOfUse[nearest]++;
        return heuristics[nearest];
    }

    /**
     * Returns how many times each vector has been chosen, in the file's order.
     */
    public int[] getFrequencyOfUse() {
        return frequencyOfUse.clone();
    }

    /**
     * Returns the feature names, then every vector with its heuristic, a line each.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("Features: " + String.join(", ", featureNames));
        for (int i = 0; i < vectors.length; i++)
            text.append(System.lineSeparator()).append(Arrays.toString(vectors[i])).append(" -> ").append(heuristics[i]);
        return text.toString();
    }

}
