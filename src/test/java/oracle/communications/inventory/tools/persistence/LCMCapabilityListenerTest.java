/*
 * Tests, through full compiler runs, how lifecycle capabilities and transition definitions in a
 * model turn into generated source. Each test appends XML to a shared model prefix and builds a
 * CompilerRun from it. It then checks for expected lines in the generated TransitionRegistryBean
 * or DAO text returned by run.impl. Invalid models are checked a different way: constructing the
 * run must throw SemanticError, whose message is the path of the offending model element.
 */
package oracle.communications.inventory.tools.persistence;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import oracle.communications.tools.entityc.SemanticError;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LCMCapabilityListenerTest {
    /**
     * JUnit creates a fresh temporary directory for each test method and hands it to every
     * CompilerRun, so runs in different tests never share a directory.
     */
    @TempDir Path dir;

    /**
     * A Device with a lifecycle whose state enum is ocim:InventoryState and initial state
     * UNASSIGNED, plus a Port; each relationship names the other side's attribute ('ports' and
     * 'device'), and the tests append their transitions after this prefix.
     */
    static final String DEVICE = CompilerRun.entity("Device",
        "<attribute name='name' javaType='java.lang.String'/>"
        + "<relationship name='ports' schemaType='ocim:Port' attribute='device' collectionType='java.util.ArrayList'/>"
        + "<capabilities><lifecycle stateType='ocim:InventoryState' initialState='UNASSIGNED'/></capabilities>")
        + CompilerRun.entity("Port", "<relationship name='device' schemaType='ocim:Device' attribute='ports'/>");

    @Test
    void transitionsAreWrittenToTheRegistry() throws Exception {
        // The transition has two legs for adminState: the business-interaction leg goes from
        // UNASSIGNED to PENDING_INSTALL and the live leg from PENDING_INSTALL to INSTALLED; its
        // ports dependant names installPort as the transition to use.
        CompilerRun run = new CompilerRun(dir, DEVICE
            + "<transitionGroup name='install'><transition name='installDevice' entityType='ocim:Device' priority='1'>"
            + "<businessState type='ocim:InventoryState'><attribute name='adminState'/>"
            + "<businessInteraction><from>UNASSIGNED</from><to>PENDING_INSTALL</to></businessInteraction>"
            + "<live><from>PENDING_INSTALL</from><to>INSTALLED</to></live></businessState>"
            + "<objectActivity value='CREATE'/>"
            + "<dependants attribute='ports' isCollection='true'><transitionName>installPort</transitionName></dependants>"
            + "</transition></transitionGroup>");
        String registry = run.impl("TransitionRegistryBean");
        // The expected lines show the mapping: the group name comes from the enclosing
        // transitionGroup, and an ocim: schema type becomes a class in
        // oracle.communications.inventory.api.entity. A state becomes a constant of that enum
        // class, so UNASSIGNED in the model is written as InventoryState.UNASSIGNED.
        assertTrue(registry.contains("transition.setTransitionName(\"installDevice\");"));
        assertTrue(registry.contains("transition.setGroupName(\"install\");"));
        assertTrue(registry.contains("transition.setEntityType(oracle.communications.inventory.api.entity.Device.class);"));
        assertTrue(registry.contains("bist.addFromValue(oracle.communications.inventory.api.entity.InventoryState.UNASSIGNED);"));
        assertTrue(registry.contains("livest.setToValue(oracle.communications.inventory.api.entity.InventoryState.INSTALLED);"));
        assertTrue(registry.contains("transition.setObjectActivity(oracle.communications.inventory.api.Activity.CREATE);"));
        assertTrue(registry.contains("dep.setTransitionName(\"installPort\");"));
        // the lifecycle adds the state attributes with the initial state
        assertTrue(run.impl("DeviceDAO").contains("adminState = oracle.communications.inventory.api.entity.InventoryState.UNASSIGNED;"));
    }

    @Test
    void badTransitionsStopTheRun() {
        // With no name attribute, the error is reported at /package/transition/name.
        String unnamed = "<transition entityType='ocim:Device' priority='1'/>";
        assertEquals("/package/transition/name",
            assertThrows(SemanticError.class, () -> new CompilerRun(dir, DEVICE + unnamed)).getMessage());
        // Declaring the same transition twice with equal priority 2 is an error reported at the
        // priority attribute; unequal priorities are accepted, as the next test shows.
        String twice = "<transition name='t' entityType='ocim:Device' priority='2'/>";
        assertEquals("/package/transition/priority",
            assertThrows(SemanticError.class, () -> new CompilerRun(dir, DEVICE + twice + twice)).getMessage());
        // The test expects NO_SUCH_STATE not to be found in ocim:InventoryState, and the error is
        // reported at the businessState type rather than at the to element.
        String badState = "<transition name='t' entityType='ocim:Device' priority='1'><businessState type='ocim:InventoryState'>"
            + "<businessInteraction><to>NO_SUCH_STATE</to></businessInteraction></businessState></transition>";
        assertEquals("/package/transition/businessState/type",
            assertThrows(SemanticError.class, () -> new CompilerRun(dir, DEVICE + badState)).getMessage());
    }

    @Test
    void aLowerPriorityDuplicateIsIgnoredAndNoPriorityIsZero() throws Exception {
        // Both transitions are named t. The first has no priority, which the test name says counts
        // as 0, and the second has -1, so the first one wins because 0 > -1. Its UPDATE activity
        // is therefore written, and DELETE from the lower one is dropped.
        CompilerRun run = new CompilerRun(dir, DEVICE
            + "<transition name='t' entityType='ocim:Device'><objectActivity value='UPDATE'/></transition>"
            + "<transition name='t' entityType='ocim:Device' priority='-1'><objectActivity value='DELETE'/></transition>");
        String registry = run.impl("TransitionRegistryBean");
        assertTrue(registry.contains("Activity.UPDATE"));
        assertFalse(registry.contains("Activity.DELETE"));
    }

    @Test
    void aStateEnumDeclaredBelowItsEntityIsFound() throws Exception {
        // CardState is declared after Card uses it both as the status enum and as the lifecycle
        // state type, so the compiler has to resolve the reference forward. The status field's
        // Java type comes from the enum's javaType, since the attribute gives none.
        CompilerRun run = new CompilerRun(dir, CompilerRun.entity("Card", "<attribute name='status' enumType='ocim:CardState'/>"
            + "<capabilities><lifecycle stateType='ocim:CardState' initialState='SPARE'/></capabilities>")
            + "<enum name='CardState' schemaType='ocim:CardState' javaType='oracle.communications.inventory.api.entity.CardState'>"
            + "<value>SPARE</value><value>IN_USE</value></enum>");
        String card = run.impl("CardDAO");
        assertTrue(card.contains("protected oracle.communications.inventory.api.entity.CardState status;"));
        // The lifecycle state field is named adminState even though the entity's own enum
        // attribute is named status.
        assertTrue(card.contains("adminState = oracle.communications.inventory.api.entity.CardState.SPARE;"));
    }
}
