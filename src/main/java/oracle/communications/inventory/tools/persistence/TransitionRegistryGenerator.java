/*
 * Writes the Java source of a TransitionRegistryBean class from a map of transition definitions,
 * so the generated class rebuilds those transitions as objects when it loads. The constructor
 * stores the map and generate writes one file under the given directory, emitting a static
 * initializer that fills a HashMap keyed by transition name. For each definition it emits
 * Transition setter calls, then nested blocks for business states, business-interaction states,
 * live states, the object state and dependants. The generated code reuses one set of local
 * variables across blocks. An entity type missing from a definition is resolved by entity name
 * through an LCMCapabilityListener.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import oracle.communications.tools.entityc.EntityDef;

public class TransitionRegistryGenerator
{
    /**
     * Prefixes end with a dot so a bare value name can be appended to form a qualified enum
     * constant; for example, the from value PENDING becomes
     * oracle.communications.inventory.api.ObjectState.PENDING.
     */
    private static String OBJECT_STATE_ENUM = "oracle.communications.inventory.api.ObjectState.";
    private static String ACTIVITY_ENUM =  "oracle.communications.inventory.api.Activity.";
    /**
     * Package whose transition types the generated file imports.
     */
    private static String DEFAULT_PACKAGE_NAME = "oracle.communications.inventory.api";
    /**
     * May be null, in which case an empty registry is generated; only the values are read, and the
     * generated keys come from each definition's transition name, not from this map's keys.
     */
    Map<String, TransitionDef> transitions;

    /**
     * The map is kept as given and read only when generate runs, so entries added before that call
     * are included.
     */
    public TransitionRegistryGenerator(Map<String, TransitionDef> transitions)
    {
        this.transitions = transitions;
    }

    /**
     * With dir "gen" on a Unix file system the output path is
     * gen/src/oracle/communications/platform/entity/impl/TransitionRegistryBean.java, and any
     * existing file there is overwritten.
     */
    public void generate(String dir)
    {
        String packageName = "oracle.communications.platform.entity.impl";

        String fullDir = dir + File.separatorChar + "src" + File.separatorChar + packageName.replace('.', File.separatorChar);
        File parentDir = new File(fullDir);
        // The result of mkdirs is not checked; if the directory cannot be created, opening the
        // output stream below fails instead.
        parentDir.mkdirs();

        String className = "TransitionRegistryBean";
        File out = new File(parentDir, className + ".java");

        System.out.println("writing " + out.getPath());

        FileOutputStream stream;
        try
        {
            stream = new FileOutputStream(out);
        } catch (FileNotFoundException x)
        {
            System.err.println(x.toString());
        
            // The checked exception is printed and then wrapped in an unchecked one, so callers
            // need no throws clause and no writer is ever created.
            throw new RuntimeException(x);
        }

        PrintWriter writer = new PrintWriter(stream);

        // Everything inside this try is written through the writer, and the finally block closes
        // it even if a definition getter throws partway through.
        try
        {
            writer.println("/*");
            writer.print(" * ");
            writer.print(className);
            writer.println(".java");
            writer.println(" * ");
            writer.println(" * [CODE-GENERATED]");
            writer.println(" */");
            writer.print("package ");
            writer.print(packageName);
            writer.println(";");
            writer.println();
            writer.println("import java.util.HashMap;");
            writer.println("import java.util.Iterator;");
            writer.println("import java.util.Map;");
            writer.println();
            writer.println("import " + DEFAULT_PACKAGE_NAME + ".BIStateTransition;");
            writer.println("import " + DEFAULT_PACKAGE_NAME + ".BusinessStateTransition;");
            writer.println("import " + DEFAULT_PACKAGE_NAME + ".Dependant;");
            writer.println("import " + DEFAULT_PACKAGE_NAME + ".ObjectStateTransition;");
            writer.println("import " + DEFAULT_PACKAGE_NAME + ".StateTransition;");
            writer.println("import " + DEFAULT_PACKAGE_NAME + ".Transition;");
            writer.println("import " + DEFAULT_PACKAGE_NAME + ".TransitionRegistry;");
            writer.println();
            writer.print("public class ");
            writer.print(className);
            writer.println(" implements TransitionRegistry");
            writer.println("{");
            // In the generated class the map is static and filled once by the static block; the
            // null check in initTransitionMap returns early if it is already built.
            writer.println("    static private Map<String, Transition> transitions;");
            writer.println();
            writer.println("    static {");
            writer.println("        initTransitionMap();");
            writer.println("    }");
            writer.println();
            writer.println("    static private void initTransitionMap() {");
            writer.println("        if (transitions != null)");
            writer.println("            return;");
            writer.println();
            writer.println("        transitions = new HashMap<String, Transition>();");
            writer.println();
            // These locals are declared once and reassigned in each block, so the same emitted
            // statements can repeat for every definition without name clashes.
            writer.println("        Transition transition = null;");
            writer.println("        BusinessStateTransition bst = null;");
            writer.println("        ObjectStateTransition ost = null;");
            writer.println("        Dependant dep = null;");
            writer.println("        StateTransition livest = null;");
            writer.println("        BIStateTransition bist = null;");

            //If transitions is null we still generate a class with an empty map
            if (transitions != null)
            {
              // Emission order follows the iteration order of the map's values, so the order of
              // definitions in the generated file depends on the map implementation passed in.
              Collection<TransitionDef> defs = transitions.values();
              
              for (TransitionDef def : defs)
              {
                writer.println();
                writer.println("        // Define " + def.getTransitionName() + " Transition.");
                writer.println("        transition = new Transition();");
                
                if (def.getGroupName() != null)
                  writer.println("        transition.setGroupName(\"" + def.getGroupName() + "\");");
                
                // Boolean getters are concatenated directly, emitting the literal true or false
                // into the generated call.
                writer.println("        transition.setTemplateOnly(" + def.isTemplateOnly() + ");");
                writer.println("        transition.setTransitionName(\"" + def.getTransitionName() + "\");");
                
                // An explicit entity type takes precedence; a non-empty entity name is used only
                // when no type is set, and if neither is present no setEntityType call is emitted.
                if (def.getEntityType() != null) {
                    writer.println("        transition.setEntityType(" + def.getEntityType() + ".class);");
                }
                //Getting EntityDef by entity name
                else if(def.getEntityName()!=null && !def.getEntityName().equals("")){
                    // A new listener is created for each definition that needs a lookup, and the
                    // found EntityDef's Java interface name is emitted as a class literal.
                    LCMCapabilityListener lcmcap = new LCMCapabilityListener();                    
                    EntityDef eDef = lcmcap.findEntityDef(def.getEntityName());
                    writer.println("        transition.setEntityType(" + eDef.getJavaInterface() + ".class);");                
                }
                
                writer.println("        transition.setAssignable(" + def.isAssignable() + ");");
                writer.println("        transition.setUseAsDefault(" + def.isUseAsDefault() + ");");
                
                // Spec type and spec name are emitted together, and only when a specification
                // object is present.
                if (def.getSpecification() != null)
                {
                  writer.println("        transition.setSpecType(" + def.getSpecification().getJavaInterface() + ".class);");
                  writer.println("        transition.setSpecName(\"" + def.getSpecName() + "\");");
                }
                
                if (def.getBusinessActionType() != null)
                {
                  // Builds the constant from the action type's enum type and the action name; for
                  // example, enum type a.b.Action and action CREATE emit a.b.Action.CREATE.
                  writer.println("        transition.setBusinessAction(" + def.getBusinessActionType().getEnumType() + "." + def.getBusinessAction() + ");");
                  writer.println("        transition.setBusinessActionSelectable(" + def.isBusinessActionSelectable() + ");");
                }

                // The set is iterated directly, so the definition must return a non-null set; an
                // empty set emits no business-state block.
                HashSet<BusinessStateDef> busStates = def.getBusinessState();
                for (BusinessStateDef busState : busStates) {
                    writer.println("        bst = new BusinessStateTransition();");
                    writer.println("        bst.setByCharacteristic(" + busState.isByCharacteristic() + ");");
                
                    if (busState.getCharSpecName() != null) {
                        writer.println("        bst.setCharSpecName(\"" + busState.getCharSpecName() + "\");");
                    }
                
                    if (busState.getStateName() != null) {
                        writer.println("        bst.setStateName(\"" + busState.getStateName() + "\");");
                    }
                
                    // This prefix comes from the business state's own enum type and is shared by
                    // the BI-state and live-state values emitted below, unlike the object-state
                    // section, which uses the fixed ObjectState prefix.
                    String enumType = busState.getStateEnumType().getEnumType() + ".";
                
                    //Set up biStates
                    Collection<BusinessInteractionStateDef> biStates = busState.getBiStates();
                    // Each BI state emits a fresh BIStateTransition with its optional spec name,
                    // its from values and its optional to value, and is attached to the current
                    // business-state transition.
                    for (BusinessInteractionStateDef biState : biStates) {
                        writer.println("        bist = new BIStateTransition();");
                        if (biState.getSpecName() != null) {
                            writer.println("        bist.setBiSpecName(\"" + biState.getSpecName() + "\");");
                        }
                    
                        //Get from values
                        HashSet<String> fValues = biState.getFromValues();
                    
                        // Because the from values come from a HashSet, the order of the emitted
                        // addFromValue calls is not fixed between runs.
                        for (String fValue : fValues) {
                            writer.println("        bist.addFromValue(" + enumType + fValue + ");");
                        }
                    
                        if (biState.getToValue() != null) {
                            writer.println("        bist.setToValue(" + enumType + biState.getToValue() + ");");
                        }
                        writer.println("        bst.addBIStateTransition(bist);");
                    }
                
                    //Set up live state
                    StateDef liveState = busState.getLiveState();
                    // The live state is optional; when present, exactly one StateTransition is
                    // built and set on the current business-state transition.
                    if (liveState != null) {
                        writer.println("        livest = new StateTransition();");
                    
                        //Get from values
                        HashSet<String> fValues = liveState.getFromValues();
                    
                        for (String fValue : fValues) {
                            writer.println("        livest.addFromValue(" + enumType + fValue + ");");
                        }
                    
                        if (liveState.getToValue() != null) {
                            writer.println("        livest.setToValue(" + enumType + liveState.getToValue() + ");");
                        }
                    
                        writer.println("        bst.setLiveState(livest);");
                    }
                
                    // The business-state transition is added only after all its nested BI and live
                    // states are attached, so the generated object is complete when it joins the
                    // transition.
                    writer.println("        transition.addBusinessStateTransition(bst);");
                }
                
                //If there is an object activity
                if (def.getObjectActivity() != null) {
                    // The object activity value is appended to the fixed Activity enum prefix.
                    writer.println("        transition.setObjectActivity(" + ACTIVITY_ENUM + def.getObjectActivity() + ");");
                }
                
                //Set up object state
                ObjectStateDef objState = def.getObjectState();
                // The object state mirrors the business-state structure, but every from and to
                // value is qualified with the ObjectState enum.
                if (objState != null) {
                    writer.println("        ost = new ObjectStateTransition();");
                    //Build out biStates
                    Collection<BusinessInteractionStateDef> biStates = objState.getBiStates();
                    for (BusinessInteractionStateDef biState : biStates) {
                        writer.println("        bist = new BIStateTransition();");
                        if (biState.getSpecName() != null) {
                            writer.println("        bist.setBiSpecName(\"" + biState.getSpecName() + "\");");
                        }
                    
                        //Get from values
                        HashSet<String> fValues = biState.getFromValues();
                    
                        for (String fValue : fValues) {
                            writer.println("        bist.addFromValue(" + OBJECT_STATE_ENUM + fValue + ");");
                        }
                    
                        if (biState.getToValue() != null) {
                            writer.println("        bist.setToValue(" + OBJECT_STATE_ENUM + biState.getToValue() + ");");
                        }
                        writer.println("        ost.addBIStateTransition(bist);");
                    }
                    //Set up live state
                    StateDef liveState = objState.getLiveState();
                    if (liveState != null) {
                        writer.println("        livest = new StateTransition();");
                    
                        //Get from values
                        HashSet<String> fValues = liveState.getFromValues();
                    
                        for (String fValue : fValues) {
                            writer.println("        livest.addFromValue(" + OBJECT_STATE_ENUM + fValue + ");");
                        }
                    
                        if (liveState.getToValue() != null) {
                            writer.println("        livest.setToValue(" + OBJECT_STATE_ENUM + liveState.getToValue() +
                                           ");");
                        }
                        writer.println("        ost.setLiveState(livest);");
                    }
                
                    // Only one object-state transition is set per transition, unlike business
                    // states, which are added as a collection.
                    writer.println("        transition.setObjectStateTransition(ost);");
                }
                
                //Set up dependants
                HashSet<DependantDef> dependants = def.getDependants();
                // Each dependant emits its attribute name, collection flag and activity flag
                // before its transition names and weak reference.
                for (DependantDef dep : dependants) {
                    writer.println("        dep = new Dependant();");
                    writer.println("        dep.setAttributeName(\"" + dep.getAttributeName() + "\");");
                    writer.println("        dep.setCollection(" + dep.isCollection() + ");");
                    writer.println("        dep.setUseDependentObjectActivity(" + dep.isUseDependentObjectActivity() + ");");
                
                    ArrayList<String> tNames = dep.getTransitionDefNames();
                    // One setTransitionName call is emitted per name, in list order; with names A
                    // and B the generated code calls it with A then B, and the effect of the
                    // repeated calls depends on Dependant.
                    for (String tName : tNames) {
                        writer.println("        dep.setTransitionName(\"" + tName + "\");");
                    }
                    
                    if (dep.getWeakReference() != null)
                    {
                        writer.println("        dep.setWeakReference(\"" + dep.getWeakReference() + "\");");
                    }                
                    writer.println("        transition.addDependant(dep);");
                }
                
                // Registration is keyed by transition name, so when two definitions share a name
                // the later put in the generated code replaces the earlier entry at class load.
                writer.println("        transitions.put(\"" + def.getTransitionName() + "\", transition);");
              }
            }
            // Closes the generated initTransitionMap method; this line is written even when the
            // definition map is null.
            writer.println("    }");
            writer.println();
            writer.println("    public TransitionRegistryBean() {");
            writer.println("    }");

            writer.println();
            writer.println("    public Transition getTransition(String transitionName) {");
            // The generated lookup returns null for an unknown name, as HashMap.get does.
            writer.println("        return transitions.get(transitionName);");
            writer.println("    }");
            writer.println();
            // The generated iterator walks the static map's values, so every instance of the
            // generated class shares the same transitions.
            writer.println("    public Iterator<Transition> getTransitions() {");
            writer.println("        return transitions.values().iterator();");
            writer.println("    }");                        
            writer.println("}");
        } finally
        {
            // Closing the writer flushes the buffered text and closes the underlying file stream.
            writer.close();
        }
    }
}
