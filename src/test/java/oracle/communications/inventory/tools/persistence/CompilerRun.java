/*
 * Test helper that writes a metadata document into a directory, runs EntityCompilerExample.compile
 * on it, and reads generated sources from the out folder beneath. Each document is wrapped in a
 * package element with three enum definitions put in front of the entities.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.communications.inventory.example.EntityCompilerExample;

/** Runs the example entity compiler on a metadata snippet and reads what it wrote. */
class CompilerRun {
    /**
     * Present in every document so snippets can name these ocim enum types, as the lifecycle
     * stateType does.
     */
    static final String ENUMS =
        "<enum name='InventoryState' schemaType='ocim:InventoryState' javaType='oracle.communications.inventory.api.entity.InventoryState'>"
        + "<value>UNASSIGNED</value><value>PENDING_INSTALL</value><value>INSTALLED</value></enum>"
        + "<enum name='BusinessInteractionState' schemaType='ocim:BusinessInteractionState' javaType='oracle.communications.inventory.api.entity.BusinessInteractionState'>"
        + "<value>CREATED</value><value>COMPLETED</value></enum>"
        + "<enum name='ConfigurationReferenceState' schemaType='ocim:ConfigurationReferenceState' javaType='oracle.communications.inventory.api.entity.ConfigurationReferenceState'>"
        + "<value>REFERENCED</value><value>PENDING_REFERENCE</value></enum>";

    final Path out;

    /**
     * Rewrites metadata.xml and compiles into out each time, so a second run in the same directory
     * replaces the first run's files.
     */
    CompilerRun(Path dir, String packageBody) throws Exception {
        out = dir.resolve("out");
        Path xml = dir.resolve("metadata.xml");
        Files.writeString(xml, "<package>" + ENUMS + packageBody + "</package>");
        EntityCompilerExample.compile(xml.toFile(), out.toString());
    }

    String read(String qualifiedClass) throws Exception {
        // Maps a qualified class name to its file under out/src by turning dots into slashes.
        return Files.readString(out.resolve("src/" + qualifiedClass.replace('.', '/') + ".java"));
    }

    String impl(String className) throws Exception {
        return read("oracle.communications.platform.entity.impl." + className);
    }

    /**
     * The table name is the upper-cased entity name; tests add baseType by replacing the table=
     * text written here.
     */
    static String entity(String name, String body) {
        return "<entity name='" + name + "' schemaType='ocim:" + name + "' javaInterface='oracle.communications.inventory.api.entity."
            + name + "' table='" + name.toUpperCase() + "'>" + body + "</entity>";
    }

    boolean exists(String className) {
        return new File(out.toFile(), "src/oracle/communications/platform/entity/impl/" + className + ".java").exists();
    }
}
