/*
 * Tests, through a full compiler run, what a referenceEnabled capability produces for Equipment.
 * The generated Equipment interface must extend ConfigurationReferenceEnabled. The model must also
 * yield a base and a concrete EquipmentConfigurationReference DAO, and a TypeRegistryImpl entry
 * for each class that can be referenced. The referring entities are declared empty, so their names
 * exist in the model when the reference code casts to them.
 */
package oracle.communications.inventory.tools.persistence;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReferenceEnabledCapabilityListenerTest {
    @TempDir Path dir;

    /** The entities a configuration reference points back to. */
    static final String REFERRERS = CompilerRun.entity("LogicalDevice", "") + CompilerRun.entity("Service", "")
        + CompilerRun.entity("GeographicSite", "") + CompilerRun.entity("Network", "") + CompilerRun.entity("LogicalDeviceAccount", "");

    @Test
    void aReferenceEnabledEntityGetsAVersionedLifecycleManagedReferenceEntity() throws Exception {
        // The capability names the attribute 'equipment', sets history to false, and lists
        // ocim:Card as a supported subclass, so the registry is expected to map Card as well as
        // Equipment.
        CompilerRun run = new CompilerRun(dir, REFERRERS + CompilerRun.entity("Equipment",
            "<capabilities><referenceEnabled attribute='equipment' history='false'><supportedSubClass name='ocim:Card'/></referenceEnabled></capabilities>"));

        assertTrue(run.read("oracle.communications.inventory.api.entity.Equipment")
            .contains("extends oracle.communications.inventory.api.entity.common.ConfigurationReferenceEnabled"));
        String base = run.impl("EquipmentConfigurationReferenceBaseDAO");
        assertTrue(base.contains("protected oracle.communications.inventory.api.entity.ConfigurationReferenceState adminState;"));
        assertTrue(base.contains("setReferencedEquipment( (EquipmentDAO)entity );"));
        assertTrue(base.contains("setGeographicSite((oracle.communications.inventory.api.entity.GeographicSite)obj);"));
        // references always keep their history, hidden
        assertTrue(base.contains("keepHistory = true;"));
        assertTrue(base.contains("BusinessInteractionItemVisibility.HIDE;"));
        assertTrue(run.impl("EquipmentConfigurationReferenceDAO").contains("class EquipmentConfigurationReferenceDAO"));

        String registry = run.impl("TypeRegistryImpl");
        // The same ReferenceData, with the attribute name, the reference entity class and the
        // referencedEquipment property, is expected once for Equipment and once for the supported
        // subclass Card.
        String data = " new ReferenceData(\"equipment\",oracle.communications.inventory.api.entity.EquipmentConfigurationReference.class,\"referencedEquipment\"));";
        assertTrue(registry.contains("referenceMap.put( oracle.communications.inventory.api.entity.Equipment.class, " + data));
        assertTrue(registry.contains("referenceMap.put( oracle.communications.inventory.api.entity.Card.class, " + data));
    }
}
