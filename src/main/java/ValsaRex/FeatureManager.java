/*
 * Contract for getting a numeric value by feature name, where a failed lookup is reported as a
 * checked exception.
 */
package ValsaRex;

import ValsaRex.Exceptions.NoSuchFeatureException;

public interface FeatureManager {
    public double getValueOfFeature(String fName) throws NoSuchFeatureException;
}
