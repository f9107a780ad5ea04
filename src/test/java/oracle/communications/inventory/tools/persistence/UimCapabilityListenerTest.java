/*
 * Tests the capability listener that writes model-specific code. The first test runs the whole
 * compiler over IPAddress, IPSubnet and NetworkEntityCode entities. It checks their DAOs and the
 * extra members written into TypeRegistryImpl, TypeRegistryInterface and PersistenceHelperImpl.
 * The second test calls the listener's insert and update hooks directly on hand-built EntityDef
 * objects, without a compiler run, and reads what they print.
 */
package oracle.communications.inventory.tools.persistence;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;

import oracle.communications.tools.entityc.EntityDef;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UimCapabilityListenerTest {
    @TempDir Path dir;

    @Test
    void theIpEntitiesAndNetworkEntityCodeGetTheirMembersAndTheRegistryAndHelperTheUimParts() throws Exception {
        // A lifecycle with no initialState, shared by both IP entities.
        String lifecycle = "<lifecycle stateType='ocim:InventoryState'/>";
        CompilerRun run = new CompilerRun(dir, CompilerRun.entity("IPAddress", "<capabilities>" + lifecycle + "</capabilities>")
            + CompilerRun.entity("IPSubnet", "<attribute name='availableHostCount' javaType='java.math.BigInteger'/>"
                + "<relationship name='addresses' schemaType='ocim:IPAddress' collectionType='java.util.ArrayList'/>"
                + "<capabilities>" + lifecycle + "<characteristic/></capabilities>")
            + CompilerRun.entity("NetworkEntityCode", "<attribute name='networkLocationEntityCode' javaType='java.lang.String'/>"
                + "<capabilities><characteristic/></capabilities>"));

        String address = run.impl("IPAddressDAO");
        assertTrue(address.contains("protected oracle.communications.inventory.api.entity.InventoryState adminState;"));
        // The admin state getter looked up by reflection carries the entity name, so IPAddress and
        // IPSubnet each get their own.
        assertTrue(address.contains("getDeclaredMethod(\"getIPAddressAdminState\""));
        String subnet = run.impl("IPSubnetDAO");
        assertTrue(subnet.contains("getDeclaredMethod(\"getIPSubnetAdminState\""));
        assertTrue(subnet.contains("public java.math.BigInteger  getAvailableHostCount() {"));
        // A relationship declared with collectionType java.util.ArrayList is initialized with
        // InvArrayList.
        assertTrue(subnet.contains("addresses = new oracle.communications.inventory.api.entity.common.InvArrayList()"));
        assertTrue(subnet.contains("this.entityClass = \"IPSubnetDAO\";"));
        assertTrue(subnet.contains("InventoryJPAEventHandler.handleEvent(this, oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler.PRE_REMOVE);"));
        // NetworkEntityCodeDAO returns the value of its own networkLocationEntityCode attribute.
        assertTrue(run.impl("NetworkEntityCodeDAO").contains("return getNetworkLocationEntityCode();"));

        String registry = run.impl("TypeRegistryImpl");
        // The test expects the fixed business object type 16 for NetworkEntityCodeDAO.
        assertTrue(registry.contains("businessObjectTypeMap.put(\"NetworkEntityCodeDAO\", Long.valueOf(16));"));
        // The model declares no LogicalDevice, yet this map entry is expected, so the listener
        // writes it whatever the model holds.
        assertTrue(registry.contains("consumerConsumableResourceMap.put( oracle.communications.inventory.api.entity.LogicalDevice.class, asmtClassList );"));
        assertTrue(run.impl("TypeRegistryInterface").contains("public java.util.Map<Class, Class> getPlaceRelationshipMap();"));
        String helper = run.impl("PersistenceHelperImpl");
        assertTrue(helper.contains("makeTransactionManager()"));
        assertTrue(helper.contains("E makeConnectivityManager(Class klass)"));
        assertTrue(helper.contains("E makeActivityManager("));
    }

    @Test
    void aTrackableSubclassOfATimeBoundEntitySetsItsUsersAndDatesOnInsertAndUpdate() {
        // The superclass has no name and is only time-bound. Port is time-bound and trackable, and
        // has this superclass.
        EntityDef base = new EntityDef();
        base.getCapabilities().put("timeBound", "true");
        EntityDef port = new EntityDef();
        port.setName("Port");
        port.setSuperclass(base);
        port.getCapabilities().put("timeBound", "true");
        port.getCapabilities().put("trackable", "true");
        StringWriter insert = new StringWriter(), update = new StringWriter();
        // Each hook gets its own listener instance and its own writer, so the insert and update
        // output can be checked apart.
        new UimCapabilityListener().pluginAboutToInsert(new PrintWriter(insert, true), port);
        new UimCapabilityListener().pluginPreUpdate(new PrintWriter(update, true), port);
        assertTrue(insert.toString().contains("event.updateAttributeWithObject(\"createdUser\", this.createdUser);"));
        assertTrue(update.toString().contains("this.setLastModifiedUser( env1.getUserName() );"));
        // Neither hook writes an end-date setter for this Port, whose superclass is also
        // time-bound.
        assertFalse((insert + "" + update).contains("setEndDate("));
    }
}
