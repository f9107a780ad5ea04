/*
 * When the capability element named externalEnabled is parsed, marks the entity definition with
 * that capability and extends it with external identity attributes and behaviour.
 * parseExternalEnabled appends the ExternalEnabled superinterface, five attributes, and seven
 * methods whose bodies are Java source text. The generated methods share the external and entityId
 * fields. isExternal recomputes external from the external attributes, and setExternal gives a
 * federated entity with entityId 0 a temporary identifier that unsetTemporaryEntityId sets back to
 * 0.
 */
package oracle.communications.inventory.tools.persistence;

import oracle.communications.tools.entityc.AttributeDef;
import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.MethodDef;
import oracle.communications.tools.entityc.SemanticError;

import org.w3c.dom.Element;

public class ExternalEnabledCapabilityListener extends CapabilityBaseListener {
	/**
	 * Serves both as the element name matched in parseCapability and as the capability key stored
	 * with value "true".
	 */
	public static final String CAPABILITY_EXTERNAL_ENABLED = "externalEnabled";

	@Override
	public void parseCapability(EntityDef def, Element root)
			throws SemanticError {
		// Any other element name leaves def untouched.
		if (CAPABILITY_EXTERNAL_ENABLED.equals(root.getNodeName())) {
			def.getCapabilities().put(CAPABILITY_EXTERNAL_ENABLED, "true");			
			parseExternalEnabled(def, root);		
		}
	}

	/**
	 * Protected, so a subclass can change what the capability adds; it appends to def's
	 * collections without checking for members already present.
	 */
	protected void parseExternalEnabled(EntityDef def, Element root)
			throws SemanticError {
		// Add the oracle.communications.inventory.api.entity.common.ExternalEnabled interface to entity
		String externalEnabledJavaInterface = "oracle.communications.inventory.api.entity.common.ExternalEnabled";
		def.getSuperinterfaces().add(externalEnabledJavaInterface);

		// Add externalObjectId attribute to entity
		AttributeDef externalObjectId = new AttributeDef();
		// Unlike externalName and externalManagementDomain, no maximum length is set for this
		// attribute.
		externalObjectId.setName("externalObjectId");
		externalObjectId.setJavaType("String");
		externalObjectId
				.setJavadoc("Communicates a public unique identity for a business entity within the context of the domain specified by externalManagementDomain.");
		def.getAttributes().add(externalObjectId);

		// Add externalName attribute to entity
		AttributeDef externalName = new AttributeDef();
		externalName.setName("externalName");
		externalName.setJavaType("String");
		externalName
				.setJavadoc("Provides a business meaningful name of the business entity (identified by externalObjectID) within context of the domain specified by externalManagementDomain.");
		externalName.setMaxLength(50L);
		def.getAttributes().add(externalName);

		// Add externalManagementDomain attribute to entity
		AttributeDef externalManagementDomain = new AttributeDef();
		externalManagementDomain.setName("externalManagementDomain");
		externalManagementDomain.setJavaType("String");
		externalManagementDomain
				.setJavadoc("Identifies an external system, name domain, party, or participant in a business entity exchange, cooperation, sharing or federation arrangement.");
		externalManagementDomain.setMaxLength(50L);
		def.getAttributes().add(externalManagementDomain);

		// Add externalArrangement attribute to entity
		AttributeDef externalArrangement = new AttributeDef();
		externalArrangement.setName("externalArrangement");
		externalArrangement
				.setJavaType("oracle.communications.inventory.api.entity.ExternalArrangementType");
		// An enum attribute whose enum type equals its Java type; the generated isFederated
		// compares it with the FEDERATED constant.
		externalArrangement.setEnumAttr(true);
		externalArrangement
				.setEnumType("oracle.communications.inventory.api.entity.ExternalArrangementType");
		externalArrangement
				.setJavadoc("Identifies the pre-established cooperation model for the given entity.");
		def.getAttributes().add(externalArrangement);

		// Add external attribute to entity
		AttributeDef external = new AttributeDef();
		external.setName("external");
		external.setJavaType("boolean");
		// Transient with a default of false; the generated isExternal recomputes and overwrites it
		// on every call.
		external.setTransient(true);
		external.setDefaultValue("false");
		external
				.setJavadoc("Identifies a given entity is participating in a inventory cooperation or not.");
		def.getAttributes().add(external);

		// Add isFederated method to entity
		MethodDef isFederatedMethod = new MethodDef();
		isFederatedMethod.setName("isFederated");
		isFederatedMethod.setSignature("boolean isFederated()");
		// Calling equals on the constant means a null arrangement gives false rather than failing.
		isFederatedMethod
				.setBody("return (oracle.communications.inventory.api.entity.ExternalArrangementType.FEDERATED.equals(this.getExternalArrangement()));");
		isFederatedMethod
				.setJavadoc("Determine if the external entity is federated or not.");
		def.getMethods().add(isFederatedMethod);

		// Add setTemporaryEntityId method to entity
		MethodDef setTemporaryEntityIdMethod = new MethodDef();
		setTemporaryEntityIdMethod.setName("setTemporaryEntityId");
		setTemporaryEntityIdMethod.setSignature("void setTemporaryEntityId()");
		// The generated body acts only on federated entities. It hashes the external object id, or
		// the current time in milliseconds as a decimal string when the id is null. It adds a
		// random whole number from 0 to 999999 and stores the absolute value in entityId, so
		// repeated calls usually give different ids.
		setTemporaryEntityIdMethod
				.setBody("if (!this.isFederated()) return;\n\n"
						+ "\t\tString extid = this.getExternalObjectId();\n"
						+ "\t\tif (extid == null) extid = \"\" + (new java.util.Date()).getTime();\n"
						+ "\t\tthis.entityId = Math.abs(extid.hashCode() + Math.round(Math.random()*999999));");
		setTemporaryEntityIdMethod
				.setJavadoc("Method to set a temporary generated entityId > 0  for a external federated entity.");
		def.getMethods().add(setTemporaryEntityIdMethod);

		// Add unsetTemporaryEntityId method to entity
		MethodDef unsetTemporaryEntityIdMethod = new MethodDef();
		unsetTemporaryEntityIdMethod.setName("unsetTemporaryEntityId");
		unsetTemporaryEntityIdMethod
				.setSignature("void unsetTemporaryEntityId()");
		// Also a no-op unless isFederated is true; for a federated entity it zeroes entityId
		// whatever its current value.
		unsetTemporaryEntityIdMethod.setBody("if (!this.isFederated()) return;\n\n"
				+ "\t\tthis.entityId = 0;  // entityId = 0 is required to avoid createEntity issue");
		unsetTemporaryEntityIdMethod
				.setJavadoc("Method to reset the temporary generated entityId to 0 for a external federated entity.");
		def.getMethods().add(unsetTemporaryEntityIdMethod);

		// Add getIsExternal method to entity
		MethodDef getIsExternalMethod = new MethodDef();
		getIsExternalMethod.setName("getIsExternal");
		getIsExternalMethod.setSignature("boolean getIsExternal()");
		// Deprecated alias. It and getExternal both delegate to isExternal, so they also update
		// the external field.
		getIsExternalMethod.setBody("return isExternal();");
		getIsExternalMethod
				.setJavadoc("Determine if the external property is set to true. \n"
						+ "@deprecated \n" + "Use isExternal().");
		def.getMethods().add(getIsExternalMethod);

		// Add isExternal method to entity
		MethodDef isExternalMethod = new MethodDef();
		isExternalMethod.setName("isExternal");
		isExternalMethod.setSignature("boolean isExternal()");
		// Tests externalArrangement first, then a non-blank externalManagementDomain, then a
		// non-blank externalObjectId, and returns true at the first match. Example: a domain of
		// only spaces fails after trim, then an object id of X1 gives true.
		isExternalMethod.setBody("if (getExternalArrangement() != null) {\n"
				+ "\t\t\tthis.external = true;\n"
				+ "\t\t\treturn this.external;\n" + "\t\t}\n"
				+ "\t\tif (getExternalManagementDomain() != null && getExternalManagementDomain().trim().length() > 0) {\n"
				+ "\t\t\tthis.external = true;\n"
				+ "\t\t\treturn this.external;\n" + "\t\t}\n"
				+ "\t\tif (getExternalObjectId() != null && getExternalObjectId().trim().length() > 0) {\n"
				+ "\t\t\tthis.external = true;\n"
				+ "\t\t\treturn this.external;\n" + "\t\t}\n\n"
				+ "\t\tthis.external = false;\n"
				+ "\t\treturn this.external;");
		isExternalMethod
				.setJavadoc("Determine if the external property is set to true.");
		def.getMethods().add(isExternalMethod);

		// Add getExternal method to entity
		MethodDef getExternalMethod = new MethodDef();
		getExternalMethod.setName("getExternal");
		getExternalMethod.setSignature("boolean getExternal()");
		getExternalMethod.setBody("return isExternal();");
		getExternalMethod
				.setJavadoc("Determine if the external property is set to true. \n"
						+ "@deprecated \n" + "Use isExternal().");
		def.getMethods().add(getExternalMethod);

		// Add setExternal method to entity
		MethodDef setExternalMethod = new MethodDef();
		setExternalMethod.setName("setExternal");
		setExternalMethod.setSignature("void setExternal(boolean external)");
		// The stored flag stays as passed only until isExternal recomputes it. A temporary id is
		// made only when the flag is true, entityId is still 0 and isFederated holds, so a nonzero
		// entityId is never replaced.
		setExternalMethod
				.setBody("\n\t\tthis.external = external;\n"
						+ "\t\t// framework code is dependent on entityId > 0\n"
						+ "\t\t// generate a temporary random entity ID for external federated entity\n"
						+ "\t\t// a real entity ID will be assigned later when the external entity is shadowed\n"
						+ "\t\tif (this.external && this.entityId == 0 && this.isFederated()) {\n"
						+ "\t\t    setTemporaryEntityId();\n" + "\t\t}");
		setExternalMethod
				.setJavadoc("Set the external property for the entity.");
		def.getMethods().add(setExternalMethod);
	}
}
