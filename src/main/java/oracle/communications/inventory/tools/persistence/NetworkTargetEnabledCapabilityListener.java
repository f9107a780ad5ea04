/*
 * When an entity definition carries a capability element named networkTargetEnabled, makes that
 * entity implement NetworkTargetEnabled and adds a generated getNetworkTargets method plus the
 * imports that method's code needs. Any other element name leaves the entity untouched.
 */
package oracle.communications.inventory.tools.persistence;

import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.MethodDef;
import oracle.communications.tools.entityc.SemanticError;

import org.w3c.dom.Element;

public class NetworkTargetEnabledCapabilityListener extends CapabilityBaseListener {

    public static final String CAPABILITY_TARGET_ENABLED = "networkTargetEnabled";

    public NetworkTargetEnabledCapabilityListener() {
    }

    @Override
    public void parseCapability(final EntityDef entity,
                                final Element element) throws SemanticError {
        // Matching is by node name alone; the element's attributes and children are never read.
        if (CAPABILITY_TARGET_ENABLED.equals(element.getNodeName())) {
            String targetEnabledInterface = "oracle.communications.inventory.api.entity.common.NetworkTargetEnabled";
            entity.getSuperinterfaces().add(targetEnabledInterface);
            entity.getImports().add("java.util.Collection");
            entity.getImports().add("oracle.communications.inventory.api.entity.common.NetworkTargetEnabled");
            entity.getImports().add("oracle.communications.inventory.api.entity.common.NetworkTarget");
            entity.getImports().add("oracle.communications.inventory.api.entity.utils.NetworkTargetResolver");
            
            // The generated body passes this, meaning the generated entity instance, so targets
            // are resolved at runtime by the resolver singleton rather than at generation time.
            MethodDef getNetworkTarget= new MethodDef();
            getNetworkTarget.setName("getNetworkTargets");
            // The signature uses the simple names Collection and NetworkTarget, which compile only
            // because of the imports added above.
            getNetworkTarget.setSignature("Collection<NetworkTarget> getNetworkTargets()");
            getNetworkTarget.setBody("return NetworkTargetResolver.getNetworkTargetResolverInstance().getNetworkTargets(this);");
            getNetworkTarget.setJavadoc("Return the set of NetworkTarget objects for this entity.");
            entity.getMethods().add(getNetworkTarget);
        }
    }
}
