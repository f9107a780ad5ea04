// Stand-in for the entity compiler (entityc): the settings of one compiler run.
package oracle.communications.tools.entityc;

public class Configuration {
    /** Copy policy annotation for the generated entities; none by default. */
    public static String mergeIntoSharedCachePolicy;
    public static boolean generatePopulatedFieldMap = false;

    /** The folder the generated sources are written under. */
    public String outputDir;
    private String entityCustomizer = "oracle.communications.platform.persistence.impl.EntityCustomizer";
    private boolean generateExternalInterface;

    public Configuration(String outputDir) {
        this.outputDir = outputDir;
    }

    public String getEntityCustomizer() { return entityCustomizer; }
    public boolean getGenerateExternalInterface() { return generateExternalInterface; }
}
