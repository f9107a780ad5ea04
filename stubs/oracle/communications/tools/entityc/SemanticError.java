// Stand-in for the entity compiler (entityc): the error it reports for bad metadata.
package oracle.communications.tools.entityc;

public class SemanticError extends Exception {
    public SemanticError(String message) {
        super(message);
    }
}
