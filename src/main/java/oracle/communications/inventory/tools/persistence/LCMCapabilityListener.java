/*
 * Reads lifecycle and transition declarations out of XML capability elements and turns them into
 * entity-generator metadata. For a lifecycle element it adds state attributes, a superinterface
 * and helper methods to the entity. Transition and transitionGroup elements are parsed into
 * TransitionDef objects, with their business action, business states, object state and dependants.
 * These are kept in one map stored in the shared metadata under "transition". Once all metadata is
 * read, postProcessMetadata hands that map to TransitionRegistryGenerator. Other hooks write Java
 * source text into generated entities and into the maker class.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.communications.tools.entityc.AttributeDef;
import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.Configuration;
import oracle.communications.tools.entityc.CoreCapabilityListener;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.EntityGenerator;
import oracle.communications.tools.entityc.EnumDef;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.MethodDef;
import oracle.communications.tools.entityc.SemanticError;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LCMCapabilityListener extends CapabilityBaseListener 
{
    
    /**
     * XML element names this listener reacts to; the lifecycle name is also the key of the entity
     * capability map and of each attribute it adds.
     */
    public static final String CAPABILITY_LIFECYCLE_MANAGED = "lifecycle";
    
    public static final String CAPABILITY_TRANSITION = "transition";
    
    public static final String CAPABILITY_TRANSITION_GROUP = "transitionGroup";
    
    @Override
    public void parseCapability(EntityDef entity, Element element) throws SemanticError 
    {
        // Only lifecycle elements are handled here; other entity-level capability elements are
        // ignored without error.
        if (CAPABILITY_LIFECYCLE_MANAGED.equals(element.getNodeName())) {
        	// An entity whose own definition or any ancestor's already carries the lifecycle
        	// capability is skipped, so state attributes are not added twice along a hierarchy.
        	final boolean isLifeCycleManaged = this.isLifeCycleManaged(entity) || this.isSuperLifeCycleManaged(entity);
            if (!isLifeCycleManaged) {
                final String stateType = element.getAttribute("stateType");
                // A lifecycle element without a non-empty stateType is ignored silently rather
                // than rejected.
                if ( stateType != null && !"".equals(stateType) ) {
                    final String initialState = element.getAttribute("initialState");
                    this.enableLifeCycleManaged(entity, stateType, initialState);
                }
            }
        }
    }
    
    @Override
    public boolean parseCapability(Element element) throws SemanticError
    {
        // Returns true only for the two element names this listener owns, telling the caller the
        // element was consumed. A standalone transition has no group and is not template-only.
        boolean processed = false;
        if (CAPABILITY_TRANSITION.equals(element.getNodeName())) {
            this.parseTransition(element, null, false);
            processed = true;
        } 
        else if (CAPABILITY_TRANSITION_GROUP.equals(element.getNodeName())) {
            this.parseTransitionGroup(element);
            processed = true;
        }
        return processed;
    }
    
    public void parseTransitionGroup(Element element) throws SemanticError
    {
        String groupName = element.getAttribute("name");
        // An empty group name (which DOM getAttribute returns when the attribute is absent) is
        // stored as null.
        if ( "".equals(groupName) ) {
            groupName = null;
        }
        // getElementsByTagName matches all descendants, not only direct children, so nested
        // transition elements also join this group.
        final NodeList transitions = element.getElementsByTagName(CAPABILITY_TRANSITION);
        // templateOnly defaults to true and becomes false only when the attribute is present and
        // isTrue rejects it.
        boolean isTemplateOnly = true;
        final String templateOnly = element.getAttribute("templateOnly");
        if ( templateOnly != null && !"".equals(templateOnly) ) {
            isTemplateOnly = this.isTrue(templateOnly);
        }
        for ( int n = 0; n < transitions.getLength(); ++n ) {
            final Node transition = transitions.item(n);
            this.parseTransition((Element)transition, groupName, isTemplateOnly);
        }
    }
    
    public void parseTransition(final Element element, final String groupName, final boolean isTemplateOnly) throws SemanticError
    {
        final String transitionName = element.getAttribute("name");
        final String entityType = element.getAttribute("entityType");
        final String sPriority = element.getAttribute("priority");
        final boolean isDefault = this.isTrue(element.getAttribute("default"));
        final boolean isAssignable = this.isTrue(element.getAttribute("assignable"));
        // The entity is looked up via getEntity, while the specification below is resolved through
        // findEntityDef on the entities map.
        final EntityDef entity = this.getMetadata().getEntity(entityType);
        int priority = 0;
        // A missing priority counts as 0. A non-numeric one is reported before the name check, so
        // a bad priority wins over a missing name.
        if ( !this.isEmpty(sPriority) ) {
            try {
                priority = Integer.parseInt(sPriority);
            }
            catch (Exception ex) {
                System.err.println("ERROR: Priority " + sPriority + " has invalid syntax for transition " + transitionName);
                throw new SemanticError("/package/transition/priority");
            }
        }
        TransitionDef def = new TransitionDef();
        if (this.isEmpty(transitionName)) {
            System.err.println("ERROR: Transition name must be specified.");
            throw new SemanticError("/package/transition/name");
        }
        def.setTransitionName(transitionName);
        def.setGroupName(groupName);
        def.setTemplateOnly(isTemplateOnly);
        // Name clashes are resolved by priority: equal priority is an error, and a lower new
        // priority is dropped. For example, with an existing priority of 5, a new 3 returns here
        // and a new 7 replaces it through addTransitionDef.
        final TransitionDef existingDef = this.findTransitionDef(transitionName);
        if (existingDef != null) {
            if (existingDef.getPriority() == priority) {
                System.err.println("ERROR: There are duplicated transitions named " + transitionName + " with the same priority " + priority);
                throw new SemanticError("/package/transition/priority");
            }
            if (existingDef.getPriority() > priority) {
                return;
            }
        }
        def.setAssignable(isAssignable);
        def.setEntity(entity);
        // The target type is chosen in order: a known entity's Java interface, else a raw name
        // ending in ConfigurationVersion kept as entity name, else an assignable non-empty type
        // without the "ocim:" prefix kept as is. Otherwise no type is set.
        if (entity != null) {
            def.setEntityType(entity.getJavaInterface());
        }
        else if (entityType.endsWith("ConfigurationVersion")) {
            def.setEntityName(entityType);
        }
        else if (isAssignable && !this.isEmpty(entityType) && !entityType.startsWith("ocim:")) {
            def.setEntityType(entityType);
        }
        def.setPriority(priority);
        def.setUseAsDefault(isDefault);
        final NodeList specification = element.getElementsByTagName("specification");
        // Only the first specification element is used. Its type must name a known entity, and the
        // transition must have resolved an entity as well.
        if (specification.getLength() > 0) {
            final Element node = (Element)specification.item(0);
            final String specType = node.getAttribute("type");
            final EntityDef spec = this.findEntityDef(specType);
            if (spec == null) {
                System.err.println("ERROR: Specification " + specType + " was not defined for transition " + transitionName);
                throw new SemanticError("/package/transition/specification/type");
            }
            final String specName = node.getAttribute("name");
            def.setSpecification(spec);
            if (!this.isEmpty(specName)) {
                def.setSpecName(specName);
            }
            // This runs after setSpecification, but the exception stops addTransitionDef, so the
            // partly built def is never registered.
            if (def.getEntity() == null) {
                System.err.println("ERROR: Specification " + specType + " was defined for transition " + transitionName + " but the entityType was not defined.  When the specification is defined, the entityType must be defined.");
                throw new SemanticError("/package/transition/entityType");
            }
        }
        final NodeList action = element.getElementsByTagName("businessAction");
        // Only the first businessAction is used. Its type and value are validated against a
        // defined enum by resolveEnum before anything else is stored.
        if (action.getLength() > 0) {
            final Element node = (Element)action.item(0);
            final String actionType = node.getAttribute("type");
            final String actionValue = node.getAttribute("value");
            boolean selectable = true;
            // Selectable stays true unless the attribute is literally "false" or "0"; absent or
            // any other text keeps it selectable.
            final boolean notSelectable = this.isFalse(node.getAttribute("selectable"));
            if (notSelectable) {
                selectable = false;
            }
            def.setBusinessActionSelectable(selectable);
            final EnumDef actionEnum = this.resolveEnum(actionType, actionValue, transitionName);
            def.setBusinessActionType(actionEnum);
            if (!this.isEmpty(actionValue)) {
                def.setBusinessAction(actionValue);
            }
        }
        final NodeList businessStates = element.getElementsByTagName("businessState");
        for (int n = 0; n < businessStates.getLength(); ++n) {
            final Node businessState = businessStates.item(n);
            this.parseBusinessState(def, (Element)businessState);
        }
        final NodeList activity = element.getElementsByTagName("objectActivity");
        // A non-empty objectActivity forces the business action to be non-selectable. Because this
        // runs after the businessAction block, it overrides an explicit selectable setting there.
        if (activity.getLength() > 0) {
            final Element node = (Element)activity.item(0);
            final String activityValue = node.getAttribute("value");
            if (!this.isEmpty(activityValue)) {
                def.setObjectActivity(activityValue);
                def.setBusinessActionSelectable(false);
            }
        }
        final NodeList objectState = element.getElementsByTagName("objectState");
        if (objectState.getLength() > 0) {
            final Element node = (Element)objectState.item(0);
            this.parseObjectState(def, node);
        }
        final NodeList dependants = element.getElementsByTagName("dependants");
        // Every dependants element, at any depth under the transition, adds one DependantDef.
        for (int m = 0; m < dependants.getLength(); ++m) {
            final Node dependant = dependants.item(m);
            this.parseDependants(def, (Element)dependant);
        }
        // Registered only after all nested parts parsed without error, so a failing transition
        // leaves the map unchanged.
        this.addTransitionDef(def);
    }
    
    public void parseDependants(final TransitionDef def, final Element element) throws SemanticError
    {
        final String attribute = element.getAttribute("attribute");
        // isCollection is true only when isTrue accepts the attribute. useDependentObjectActivity,
        // in contrast, defaults to true and turns off only for "false" or "0".
        final boolean isCollection = this.isTrue(element.getAttribute("isCollection"));
        final String weakReference = element.getAttribute("weakReference");
        boolean useDependentObjectActivity = true;
        if (this.isFalse(element.getAttribute("useDependentObjectActivity"))) {
            useDependentObjectActivity = false;
        }
        final DependantDef dDef = new DependantDef();
        if (!this.isEmpty(attribute)) {
            dDef.setAttributeName(attribute);
        }
        dDef.setCollection(isCollection);
        if (!this.isEmpty(weakReference)) {
            dDef.setWeakReference(weakReference);
        }
        dDef.setUseDependentObjectActivity(useDependentObjectActivity);
        // Collects the text of each transitionName descendant, skipping empty ones. The names stay
        // unresolved strings, so they may refer to transitions parsed later.
        final NodeList transitionNames = element.getElementsByTagName("transitionName");
        final ArrayList<String> list = new ArrayList<String>();
        for (int n = 0; n < transitionNames.getLength(); ++n) {
            final Node transitionName = transitionNames.item(n);
            final String tDefName = this.getChildNodeTextValue((Element)transitionName);
            if (!this.isEmpty(tDefName)) {
                list.add(tDefName);
            }
        }
        dDef.setTransitionDefNames(list);
        def.getDependants().add(dDef);
    }
    
    public void parseBusinessState(final TransitionDef def, final Element element) throws SemanticError
    {
        final String stateType = element.getAttribute("type");
        // The business state type must name a defined enum. Its value list is then used to check
        // the from/to values of business interactions.
        final EnumDef state = this.findEnumDef(stateType);
        if (state == null) {
            System.err.println("ERROR: Business state type " + stateType + " was not defined for transition " + def.getTransitionName());
            throw new SemanticError("/package/transition/businessState/type");
        }
        final BusinessStateDef stateDef = new BusinessStateDef();
        stateDef.setStateEnumType(state);
        final NodeList attribute = element.getElementsByTagName("attribute");
        // Only the first attribute element counts. An empty name leaves the state name unset.
        if (attribute.getLength() > 0) {
            final Element node = (Element)attribute.item(0);
            final String attrName = node.getAttribute("name");
            final boolean isCharacteristic = this.isTrue(node.getAttribute("isCharacteristic"));
            if (!this.isEmpty(attrName)) {
                stateDef.setStateName(attrName);
            }
            stateDef.setByCharacteristic(isCharacteristic);
            // An empty characteristicSpecName is normalised to null. It is mandatory only when
            // isCharacteristic is true, and otherwise stored only when present.
            String charSpecName = node.getAttribute("characteristicSpecName");
            if (this.isEmpty(charSpecName)) {
                charSpecName = null;
            }
            if (this.isEmpty(charSpecName)) {
                if (isCharacteristic) {
                    System.err.println("ERROR: Characteristic specification name was not defined for transition " + def.getTransitionName() + ", when isCharacteristic is true, then characteristicSpecName must be defined.");
                    throw new SemanticError("/package/transition/businessState/attribute/characteristicSpecName");
                }
            }
            else {
                stateDef.setCharSpecName(charSpecName);
            }
        }
        final NodeList bis = element.getElementsByTagName("businessInteraction");
        // Each businessInteraction yields its own state with optional specification name, and its
        // from/to values must belong to the state enum.
        for (int n = 0; n < bis.getLength(); ++n) {
            final Node bi = bis.item(n);
            final BusinessInteractionStateDef biState = new BusinessInteractionStateDef();
            final String biSpecName = ((Element)bi).getAttribute("specificationName");
            if (biSpecName != null && !"".equals(biSpecName)) {
                biState.setSpecName(biSpecName);
            }
            stateDef.addBusinessInteractionState(biState);
            this.parseStateTransition(biState, (Element)bi, stateDef.getStateEnumType(), def.getTransitionName());
        }
        final NodeList lives = element.getElementsByTagName("live");
        // Only the first live element is read, and its from/to values are passed with a null enum,
        // so they are not checked against any enum.
        if (lives.getLength() > 0) {
            final Node live = lives.item(0);
            final StateDef liveState = new StateDef();
            stateDef.setLiveState(liveState);
            this.parseStateTransition(liveState, (Element)live, null, def.getTransitionName());
        }
        def.getBusinessState().add(stateDef);
    }
    
    public void parseObjectState(final TransitionDef def, final Element element) throws SemanticError
    {
        final ObjectStateDef stateDef = new ObjectStateDef();
        // Object state transitions are parsed like business states but with no enum, so their
        // from/to values are taken as written.
        final NodeList bis = element.getElementsByTagName("businessInteraction");
        for (int n = 0; n < bis.getLength(); ++n) {
            final Node bi = bis.item(n);
            final BusinessInteractionStateDef biState = new BusinessInteractionStateDef();
            final String biSpecName = ((Element)bi).getAttribute("specificationName");
            if (biSpecName != null && !"".equals(biSpecName)) {
                biState.setSpecName(biSpecName);
            }
            stateDef.addBusinessInteractionState(biState);
            this.parseStateTransition(biState, (Element)bi, null, def.getTransitionName());
        }
        final NodeList lives = element.getElementsByTagName("live");
        if (lives.getLength() > 0) {
            final Node live = lives.item(0);
            final StateDef liveState = new StateDef();
            stateDef.setLiveState(liveState);
            this.parseStateTransition(liveState, (Element)live, null, def.getTransitionName());
        }
        def.setObjectState(stateDef);
    }
    
    public void parseStateTransition(final StateDef stateDef, final Element element, final EnumDef enumDef, final String transitionName) throws SemanticError
    {
        // Every from descendant contributes a value and blank ones are skipped. For example, from
        // texts "A", "" and "B" add A and B, each checked against the enum when one is given.
        final NodeList fromStates = element.getElementsByTagName("from");
        for (int n = 0; n < fromStates.getLength(); ++n) {
            final Node from = fromStates.item(n);
            final String value = this.getChildNodeTextValue((Element)from);
            if (value == null || value.equals("")) {
                continue;
            }
            if (enumDef != null && !enumDef.getValues().contains(value)) {
                System.err.println("ERROR: Enum " + enumDef.getName() + " do not have the value " + value + " specified in Transition " + transitionName);
                throw new SemanticError("/package/transition/businessState/type");
            }
            stateDef.getFromValues().add(value);
        }
        // Only the first to element is read. If it is absent or blank the method returns early and
        // the target value stays unset, after any from values were already added.
        final NodeList toStates = element.getElementsByTagName("to");
        final Element node = (Element)toStates.item(0);
        final String value = node == null ? null : this.getChildNodeTextValue(node);
        if (value == null || value.equals("")) {
            return;
        }
        if (enumDef != null && !enumDef.getValues().contains(value)) {
            System.err.println("ERROR: Enum " + enumDef.getName() + " do not have the value " + value + " specified in Transition " + transitionName);
            throw new SemanticError("/package/transition/businessState/type");
        }
        stateDef.setToValue(value);
    }
    
    /**
     * Builds the element's full text by joining text and CDATA children in document order and
     * recursing into child elements. Comments and other node types are dropped, so
     * <to>AC<!--x-->TIVE</to> yields "ACTIVE".
     */
    public String getChildNodeTextValue(final Element element)
    {
        final StringBuilder sb = new StringBuilder();
        final NodeList nodes = element.getChildNodes();
        for (int n = 0; n < nodes.getLength(); ++n) {
            final Node child = nodes.item(n);
            // text and CDATA nodes are appended directly, element nodes recursively
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(child.getNodeValue());
            }
            else {
                if (child.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                sb.append(this.textValue((Element)child));
            }
        }
        return sb.toString();
    }
    
    /**
     * Same recursive text join as getChildNodeTextValue, applied to nested elements. An element
     * with no text children yields an empty string, never null.
     */
    public String textValue(final Element element)
    {
        final StringBuffer buf = new StringBuffer();
        final NodeList nodes = element.getChildNodes();
        for (int n = 0; n < nodes.getLength(); ++n) {
            final Node child = nodes.item(n);
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                buf.append(child.getNodeValue());
            }
            else {
                if (child.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                buf.append(this.textValue((Element)child));
            }
        }
        return buf.toString();
    }
    
    /**
     * Null and "" are both empty; whitespace-only text is not.
     */
    public boolean isEmpty(final String string)
    {
        return string == null || string.length() == 0;
    }
    
    public void enableLifeCycleManaged(final EntityDef def, final String stateType, final String initialState) throws SemanticError
    {
        // The lifecycle capability map holds stateType and, when given, initialState. It is
        // attached to the entity before the state type is validated.
        final HashMap map = new HashMap<>();
        def.getCapabilities().put("lifecycle", map);
        map.put("stateType", stateType);
        if (initialState != null && !"".equals(initialState)) {
            map.put("initialState", initialState);
        }
        // When the entity reports the lifecycle capability, the timeBound capability is also
        // switched on through CoreCapabilityListener.
        if (this.isLifeCycleManaged(def)) {
            new CoreCapabilityListener().parseCapability(def, "timeBound", "true");
        }
        def.getSuperinterfaces().add("oracle.communications.inventory.api.LifeCycleManaged");
        // The state type must name a defined enum; its enum type becomes the Java type of
        // adminState and of the generated enum-class accessor.
        final EnumDef enumDef = this.getMetadata().getEnumDef(stateType);
        if (enumDef == null) {
            System.err.println("ERROR: State type " + stateType + " was not defined for the lifecycle of entity " + def.getName());
            throw new SemanticError("/package/entity/capabilities/lifecycle/stateType");
        }
        AttributeDef attr = null;
        // IPAddress and IPSubnet get no adminState attribute here; overwriteGetter writes a
        // getAdminState for them that returns an InventoryState field instead. For others,
        // initialState becomes a qualified enum constant, such as "x.State" plus "ACTIVE" giving
        // "x.State.ACTIVE".
        if (def != null && !def.getName().equals("IPAddress") && !def.getName().equals("IPSubnet")) {
            attr = new AttributeDef();
            attr.setName("adminState");
            attr.setJavaType(enumDef.getEnumType());
            if (initialState != null && !"".equals(initialState)) {
                attr.setDefaultValue(enumDef.getEnumType() + "." + initialState);
            }
            attr.setCapability("lifecycle");
            attr.setCapabilityListener(this);
            attr.setEnumAttr(true);
            def.getAttributes().add(attr);
        }
        // objectState is added with no default value, while activity below defaults to
        // Activity.CREATE. All three attributes point back to this listener as their capability
        // listener.
        attr = new AttributeDef();
        attr.setName("objectState");
        attr.setJavaType("oracle.communications.inventory.api.ObjectState");
        attr.setCapability("lifecycle");
        attr.setCapabilityListener(this);
        attr.setEnumAttr(true);
        def.getAttributes().add(attr);
        attr = new AttributeDef();
        attr.setName("activity");
        attr.setJavaType("oracle.communications.inventory.api.Activity");
        attr.setDefaultValue("oracle.communications.inventory.api.Activity.CREATE");
        attr.setCapability("lifecycle");
        attr.setCapabilityListener(this);
        attr.setEnumAttr(true);
        def.getAttributes().add(attr);
        // getAdminStateEnumType returns the state enum's class literal; getAdminStateRestricted
        // always returns true and has no javadoc.
        MethodDef method = new MethodDef();
        method.setName("getAdminStateEnumType");
        method.setSignature("Class getAdminStateEnumType()");
        method.setBody("    return " + enumDef.getEnumType() + ".class;");
        method.setJavadoc("Get adminState Enum Class");
        def.getMethods().add(method);
        method = new MethodDef();
        method.setName("getAdminStateRestricted");
        method.setSignature("boolean getAdminStateRestricted()");
        method.setBody("    return true;");
        def.getMethods().add(method);
    }
    
    /**
     * The map is created lazily on the first transition and stored in the shared metadata. put
     * replaces any entry with the same name, which is how a higher-priority transition takes over.
     */
    public void addTransitionDef(final TransitionDef def)
    {
        if (def == null) {
            return;
        }
        Map<String, TransitionDef> transitions = this.getTransitions();
        if (transitions == null) {
            transitions = new HashMap<String, TransitionDef>();
            this.getMetadata().getOtherCapabilities().put("transition", transitions);
        }
        transitions.put(def.getTransitionName(), def);
    }
    
    public TransitionDef findTransitionDef(final String transitionName)
    {
        // Returns null both when no transition has been registered yet and when the name is
        // unknown.
        final Map<String, TransitionDef> transitions = this.getTransitions();
        if (transitions == null) {
            return null;
        }
        return transitions.get(transitionName);
    }
    
    public Map<String, TransitionDef> getTransitions()
    {
        // Unchecked cast: the "transition" slot of the other-capabilities map is expected to hold
        // only the map created by addTransitionDef.
        return (Map<String, TransitionDef>)this.getMetadata().getOtherCapabilities().get("transition");
    }
    
    /**
     * No per-entity methods are written for this capability; lifecycle methods are added as
     * MethodDefs in enableLifeCycleManaged instead.
     */
    @Override
    public void pluginMethods(final EntityGenerator generator, final PrintWriter writer, final EntityDef entity, final String capabilityName, final Object capabilityValue) {
    }
    
    @Override
    public void postProcessMetadata(final MetadataContainer metadata, final Configuration config) throws SemanticError
    {
        // When no transition was parsed the registry is not generated at all; otherwise it is
        // written under the configured output directory.
        final Map<String, TransitionDef> transitions = this.getTransitions();
        if (transitions == null) {
            return;
        }
        final TransitionRegistryGenerator trGenerator = new TransitionRegistryGenerator(transitions);
        trGenerator.generate(config.outputDir);
    }
    
    @Override
    public void pluginAboutToInsert(final PrintWriter writer, final EntityDef def) {
        // Runs only for lifecycle entities. The written code relies on an objectState field, an
        // adminState field and a variable named event being in scope where it is inserted.
        if (def.getCapabilities().get("lifecycle") != null) {
            // On first insert with no object state, the entity is moved through a CREATE
            // transition. The resulting objectState and adminState are then copied into the event.
            writer.println("        if (this.objectState == null) {");
            writer.println("            oracle.communications.inventory.api.entity.utils.BusinessInteractionUtils.transition((oracle.communications.inventory.api.LifeCycleManaged)this, null, oracle.communications.inventory.api.Activity.CREATE);");
            writer.println("            event.updateAttributeWithObject(\"objectState\", this.objectState);");
            writer.println("            event.updateAttributeWithObject(\"adminState\", this.adminState);");
            writer.println("        }");
        }
    }
    
    @Override
    public void pluginMakers(final PrintWriter writer) {
        writer.println();
        // The written makeTransitionManager needs a managerMap and a no-argument
        // makeTransitionManager in the generated class. It returns null for a null entity, looks
        // up a manager class by the entity's runtime class, and creates an instance.
        writer.println("    public static oracle.communications.inventory.api.common.TransitionManager makeTransitionManager(oracle.communications.inventory.api.LifeCycleManaged entity) {");
        writer.println("        if (entity == null) {");
        writer.println("            return null;");
        writer.println("        }");
        writer.println("        Class mgrClass = managerMap.get(entity.getClass());");
        writer.println("        try {");
        writer.println("            if (mgrClass != null)");
        writer.println("                return (oracle.communications.inventory.api.common.TransitionManager)mgrClass.newInstance();");
        writer.println("        }");
        // In the written code any instantiation failure is swallowed, and an unmapped class or
        // failed creation falls back to the default manager.
        writer.println("        catch (Exception e) {}");
        writer.println("        return makeTransitionManager();");
        writer.println("    }");
        writer.println();
    }
    
    /**
     * Checks only the entity's own definition; inherited lifecycle is covered by
     * isSuperLifeCycleManaged.
     */
    public boolean isLifeCycleManaged(final EntityDef def) {
		return def.getCapability("lifecycle") != null;
    }
    
    public boolean isSuperLifeCycleManaged(EntityDef def)
    {
		boolean isSuperLifeCycleManaged = false;
		String baseType = def.getBaseType();
		// Walks the base type chain until an ancestor has the lifecycle capability or a base type
		// cannot be resolved. For A extends B extends C with lifecycle only on C, it checks B,
		// then C, and returns true.
		while (baseType != null && baseType.length() > 0) {
			final EntityDef superclass = this.findEntityDef(baseType);
			if (superclass != null && this.isLifeCycleManaged(superclass)) {
				isSuperLifeCycleManaged = true;
				break;
			}
			if (superclass == null) {
				break;
			}
			baseType = superclass.getBaseType();
		}
		return isSuperLifeCycleManaged;
    }
    
    public boolean isFalse(final String value)
    {
        // Only "false" and "0" count as false. Null, empty or other text is not false, which lets
        // callers treat an absent attribute as true.
        return "false".equals(value) || "0".equals(value);
    }
    
    public EnumDef resolveEnum(final String enumType, final String enumValue, final String transitionName) throws SemanticError
    {
        // The enum type must be defined and must contain the exact value; both failures are
        // reported as a businessAction type error.
        final EnumDef def = this.findEnumDef(enumType);
        if (def == null) {
            System.err.println("ERROR: Enum " + enumType + " was not defined for transition " + transitionName);
            throw new SemanticError("/package/transition/businessAction/type");
        }
        if (!def.getValues().contains(enumValue)) {
            System.err.println("ERROR: Enum " + enumType + " do not have the value " + enumValue + " specified in Transition " + transitionName);
            throw new SemanticError("/package/transition/businessAction/type");
        }
        return def;
    }
    
    public EnumDef findEnumDef(final String schemaType)
    {
        return this.getMetadata().getEnumDef(schemaType);
    }
    
    public EntityDef findEntityDef(final String schemaType)
    {
        // Looks up by key in the metadata entities map; returns null for an unknown type.
        return this.getMetadata().getEntities().get(schemaType);
    }
    
    public boolean overwriteGetter(final EntityGenerator generator, final PrintWriter writer, final EntityDef entity, final AttributeDef attribute, final String capability)
    {
        // Writes a getAdminState returning InventoryState for IPAddress and IPSubnet only.
        // Returning true tells the generator the getter was written, and false leaves the default
        // getter in place.
        if (entity != null && (entity.getName().equals("IPAddress") || entity.getName().equals("IPSubnet")) && "adminState".equals(attribute.getName())) {
            writer.println("    public oracle.communications.inventory.api.entity.InventoryState  getAdminState() {");
            writer.println("        return adminState;");
            writer.println("    }");
            writer.println();
            return true;
        }
        return false;
    }
}
