/*
 * Compiles a configurable Service with an assignment to Port and a supported subclass
 * CustomService. It then checks the source text of the generated configuration version and item
 * entities, the Service DAO's configurations list, and the TypeRegistryImpl, TypeRegistryInterface
 * and PersistenceHelperImpl entries the capability adds.
 */
package oracle.communications.inventory.tools.persistence;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurableCapabilityListenerTest {
    @TempDir Path dir;

    @Test
    void aConfigurableEntityGetsItsVersionAndItemEntitiesAndRegistryEntries() throws Exception {
        // Port is declared in the same document as the assignment target; the attribute value
        // service names the setter and registry key checked below.
        CompilerRun run = new CompilerRun(dir, CompilerRun.entity("Service",
            "<capabilities><configurable attribute='service' specRequired='true'>"
            + "<assignment name='ocim:Port'/><supportedSubClass name='ocim:CustomService'/></configurable></capabilities>")
            + CompilerRun.entity("Port", ""));

        assertTrue(run.read("oracle.communications.inventory.api.entity.ServiceConfigurationVersion")
            .contains("extends oracle.communications.inventory.api.entity.common.InventoryConfigurationVersion"));
        String version = run.impl("ServiceConfigurationVersionDAO");
        // Configuration versions are generated as business interactions and their items as
        // business interaction items.
        assertTrue(version.contains("class ServiceConfigurationVersionDAO extends BusinessInteractionDAO"));
        // The resource is set through setService, the setter derived from the attribute name.
        assertTrue(version.contains("this.setService((Service)resource);"));
        assertTrue(version.contains("java.util.List<oracle.communications.inventory.api.entity.ServiceConfigurationItem> configItems"));
        String item = run.impl("ServiceConfigurationItemDAO");
        assertTrue(item.contains("class ServiceConfigurationItemDAO extends BusinessInteractionItemDAO"));
        // The item's assignments map is computed by ConfigurationUtils rather than in the DAO.
        assertTrue(item.contains("ConfigurationUtils.getAssignmentsMap(this)"));
        assertTrue(run.impl("ServiceDAO").contains("java.util.List<oracle.communications.inventory.api.entity.ServiceConfigurationVersion> configurations"));

        String registry = run.impl("TypeRegistryImpl");
        // Each assignment target goes into serviceAssignmentList, which the ConfigurationData
        // below receives.
        assertTrue(registry.contains("serviceAssignmentList.add(oracle.communications.inventory.api.entity.Port.class);"));
        // The same ConfigurationData is registered for Service and for its supported subclass; the
        // characteristic class is named ServiceConfigurationItemCharacteristic.
        String data = " new ConfigurationData(\"service\",oracle.communications.inventory.api.entity.ServiceConfigurationVersion.class,"
            + "oracle.communications.inventory.api.entity.ServiceConfigurationItem.class,"
            + "oracle.communications.inventory.api.entity.ServiceConfigurationItemCharacteristic.class,serviceAssignmentList,true));";
        assertTrue(registry.contains("configurationMap.put( oracle.communications.inventory.api.entity.Service.class, " + data));
        assertTrue(registry.contains("configurationMap.put( oracle.communications.inventory.api.entity.CustomService.class, " + data));
        assertTrue(run.impl("TypeRegistryInterface").contains("getConfigurableEntityClass(Class klass);"));
        assertTrue(run.impl("PersistenceHelperImpl").contains("BaseConfigurationManager makeConfigurationManager("));
    }
}
