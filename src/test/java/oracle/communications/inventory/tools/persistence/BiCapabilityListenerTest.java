/*
 * Compiles small entity metadata snippets with CompilerRun and checks the generated Java source
 * text for entities with the business-interaction-enabled and versioned capabilities. The checks
 * cover the master DAO, the version interface and DAO, the base DAO, and which class a subclass
 * extends across plain, versioned and business-interaction-enabled ancestors. The last test
 * compiles first, then takes the entity metadata reachable through a new BiCapabilityListener,
 * builds an embeddable copy of an entity by hand, and runs MasterGenerator and VersionGenerator on
 * it directly into the same output folder.
 */
package oracle.communications.inventory.tools.persistence;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import oracle.communications.tools.entityc.CollectionDef;
import oracle.communications.tools.entityc.Configuration;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.MetadataContainer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BiCapabilityListenerTest {
    /**
     * JUnit makes a fresh directory for each test, so generated files never carry over between
     * tests.
     */
    @TempDir Path dir;

    @Test
    void aBusinessInteractionEnabledEntityGetsItsMasterAndVersionClasses() throws Exception {
        // Pipe is enabled with history off and HIDE visibility and relates to Segment, which is
        // enabled with defaults.
        CompilerRun run = new CompilerRun(dir, CompilerRun.entity("Pipe",
            "<attribute name='name' javaType='java.lang.String'/><attribute name='bandwidth' javaType='long'/>"
            + "<relationship name='segment' schemaType='ocim:Segment' attribute='pipe'/>"
            + "<capabilities><businessInteractionEnabled history='false' visibilityState='HIDE'/></capabilities>")
            + CompilerRun.entity("Segment", "<relationship name='pipe' schemaType='ocim:Pipe' attribute='segment'/>"
            + "<capabilities><businessInteractionEnabled/></capabilities>"));

        String master = run.impl("PipeDAO");
        assertTrue(master.contains("public class PipeDAO"));
        // The master class sits on top of the base DAO written for the same entity.
        assertTrue(master.contains("extends oracle.communications.platform.entity.impl.PipeBaseDAO"));
        assertTrue(master.contains("public void setBandwidth(long bandwidth)"));
        // The visibilityState value comes out as a constant of BusinessInteractionItemVisibility.
        assertTrue(master.contains("BusinessInteractionItemVisibility.HIDE"));
        // Relationship values are set again from connect(), cast to the related entity's
        // interface.
        assertTrue(master.contains("setSegment((oracle.communications.inventory.api.entity.Segment)getSegment().connect())"));

        // The version interface goes to the API entity package while its DAO goes to the impl
        // package.
        String version = run.read("oracle.communications.inventory.api.entity.PipeVersion");
        assertTrue(version.contains("public interface PipeVersion"));
        String versionDao = run.impl("PipeVersionDAO");
        assertTrue(versionDao.contains("public class PipeVersionDAO"));
        assertTrue(versionDao.contains("getBandwidth()"));
        assertTrue(versionDao.contains("masterVersion"));
        // the versioned base class keeps history as the capability says
        assertTrue(run.impl("PipeBaseDAO").contains("keepHistory = false"));
    }

    @Test
    void aVersionedEntityWithoutBusinessInteractionGetsNoMasterClass() throws Exception {
        // Versioned without business interaction: no master DAO is written, and the base DAO
        // itself implements the entity interface.
        CompilerRun run = new CompilerRun(dir, CompilerRun.entity("Port",
            "<attribute name='name' javaType='java.lang.String'/><capabilities><versioned/></capabilities>"));
        assertFalse(run.exists("PortDAO"));
        assertTrue(run.impl("PortBaseDAO").contains("implements oracle.communications.inventory.api.entity.Port"));
    }

    @Test
    void aBusinessInteractionEnabledSubclassOfAVersionedEntityKeepsItsMasterClass() throws Exception {
        // Inserting baseType before table= makes FiberPort a subclass of CircuitPort; the tests
        // below use the same replace.
        CompilerRun run = new CompilerRun(dir, CompilerRun.entity("CircuitPort",
            "<attribute name='name' javaType='java.lang.String'/><capabilities><versioned/></capabilities>")
            + CompilerRun.entity("FiberPort", "<attribute name='wavelengthNm' javaType='int'/>"
            + "<capabilities><businessInteractionEnabled/></capabilities>").replace("table=", "baseType='ocim:CircuitPort' table="));

        // The master getter reads the attribute through the business-interaction version cast to
        // FiberPortVersionDAO.
        assertTrue(run.impl("FiberPortDAO").contains("((FiberPortVersionDAO)biVersion).getWavelengthNm()"));
        assertTrue(run.impl("FiberPortVersionDAO").contains("public class FiberPortVersionDAO"));
        assertTrue(run.read("oracle.communications.inventory.api.entity.FiberPortVersion").contains("public interface FiberPortVersion"));
        assertTrue(run.read("oracle.communications.inventory.api.entity.FiberPort").contains("public interface FiberPort"));
    }

    @Test
    void aSubclassTwoLevelsBelowAPlainEntityTakesTheTopMostVersionedEntitysVersion() throws Exception {
        // Port is plain, CircuitPort is versioned below it, and FiberPort is enabled below that.
        CompilerRun run = new CompilerRun(dir, CompilerRun.entity("Port", "<attribute name='name' javaType='java.lang.String'/>")
            + CompilerRun.entity("CircuitPort", "<capabilities><versioned/></capabilities>").replace("table=", "baseType='ocim:Port' table=")
            + CompilerRun.entity("FiberPort", "<capabilities><businessInteractionEnabled/></capabilities>")
                .replace("table=", "baseType='ocim:CircuitPort' table="));

        // The type argument is CircuitPortVersion, because Port above it has no version class.
        assertTrue(run.read("oracle.communications.inventory.api.entity.FiberPort")
            .contains("BusinessInteractionEnabled <oracle.communications.inventory.api.entity.CircuitPortVersion>"));
    }

    @Test
    void aPlainSubclassExtendsTheClassWrittenForItsSuperclass() throws Exception {
        // Card's interface is renamed to CardInterface; the match includes the closing quote so
        // only the javaInterface value changes.
        CompilerRun run = new CompilerRun(dir, CompilerRun.entity("CircuitPort", "<capabilities><versioned/></capabilities>")
            + CompilerRun.entity("CopperPort", "").replace("table=", "baseType='ocim:CircuitPort' table=")
            + CompilerRun.entity("Card", "").replace("api.entity.Card'", "api.entity.CardInterface'")
            + CompilerRun.entity("LineCard", "").replace("table=", "baseType='ocim:Card' table="));

        // A plain subclass of a versioned entity extends that entity's base DAO.
        assertTrue(run.impl("CopperPortDAO").contains("class CopperPortDAO extends CircuitPortBaseDAO implements"));
        // Under a plain superclass the DAO extends CardDAO, named after the entity even though its
        // interface is CardInterface.
        assertTrue(run.impl("LineCardDAO").contains("class LineCardDAO extends CardDAO implements"));
    }

    @Test
    void anEmbeddableSubclassOfAVersionedEntityCopiesItsCollectionsWithoutADirtyMap() throws Exception {
        CompilerRun run = new CompilerRun(dir, CompilerRun.entity("CircuitPort", "<capabilities><versioned/></capabilities>")
            + CompilerRun.entity("FiberPort", "<capabilities><businessInteractionEnabled/></capabilities>")
                .replace("table=", "baseType='ocim:CircuitPort' table="));
        // The compile above must run first; the test relies on this metadata already holding
        // ocim:FiberPort.
        MetadataContainer metadata = new BiCapabilityListener().getMetadata();
        EntityDef fiber = metadata.getEntity("ocim:FiberPort");
        // Only isEmbeddable is overridden; the other identity fields are copied from the compiled
        // FiberPort next.
        EntityDef embeddable = new EntityDef() { @Override public boolean isEmbeddable() { return true; } };
        embeddable.setName("FiberPort");
        embeddable.setJavaInterface(fiber.getJavaInterface());
        embeddable.setBaseType(fiber.getBaseType());
        embeddable.setSuperclass(fiber.getSuperclass());
        embeddable.getCapabilities().putAll(fiber.getCapabilities());
        // The wavelengths collection is what the copy assertions below look for.
        CollectionDef wavelengths = new CollectionDef();
        wavelengths.setAttributeName("wavelengths");
        embeddable.getCollections().add(wavelengths);
        // Both generators write into the same folder as the compile, so FiberPortDAO and
        // FiberPortVersionDAO are replaced by the embeddable variants before the checks read them.
        MasterGenerator master = new MasterGenerator(metadata, new Configuration(run.out.toString()));
        master.setSubClassedFromVersionEnabled(true);
        master.generateMasterClass(embeddable, run.out.toString());
        VersionGenerator version = new VersionGenerator(metadata, new Configuration(run.out.toString()));
        version.setSubClassedFromVersionEnabled(true);
        version.generateVersionClass(embeddable, run.out.toString());

        for (String dao : new String[] {"FiberPortDAO", "FiberPortVersionDAO"}) {
            // The match includes the newline and eight spaces, so the copy must start its own line
            // at that indent; the DAO name serves as the failure message.
            assertTrue(run.impl(dao).contains("\n        obj.wavelengths = new java.util.ArrayList<>(this.wavelengths);"), dao);
            // The collection is copied directly, with no lookup in dirtyMap.
            assertFalse(run.impl(dao).contains("dirtyMap.get(\"wavelengths\")"), dao);
        }
    }
}
