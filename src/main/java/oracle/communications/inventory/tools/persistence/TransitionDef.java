package oracle.communications.inventory.tools.persistence;

import java.util.HashSet;

import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.EnumDef;

public class TransitionDef {
	// name of the transition that must be unique for the given entity
	private String transitionName;
	// Entity referring to the entity (e.g. Party) to which the transition applies
	private EntityDef entity;
	// boolean on whether the transition is assignable to instances by users
	private boolean assignable;
	// integer priority of the transition. Used to determine which transition to apply
	// when multiple ones apply.
	private int priority;
	// boolean on whether to make the transition the default
	private boolean useAsDefault;
	// Reference to the specification/template
	private EntityDef specification;
	// entityType refers to attribute in the entity which holds the type
	private String entityType;
	// specName refers to attribute in the specification/template which refers to the type 
	private String specName;
	// type of the business action
	private EnumDef businessActionType;
	// businessAction holds the action that acts as a trigger between the two transitions
	private String businessAction;
	// boolean on whether the trigger is selectable or fixed
	private boolean businessActionSelectable;
	// set of transitionStates for the businessActions
	private HashSet<BusinessStateDef> businessState = new HashSet<BusinessStateDef>();
	// Activity set for this transition. Activities are static java code block
	// that needs to be executed 
	private String objectActivity;
	// objectState holds the current state of the object defining the start of the transition
	private ObjectStateDef objectState;
	// dependants is a set that defines the dependencies of the given transition
	private HashSet<DependantDef> dependants = new HashSet<DependantDef>();
	// groupName holds the group name for the transition instance
	private String groupName;
	// templateOnly defines the restrictions of transition being associated with only template
	private boolean templateOnly;
	// name of the entity
	private String entityName;
	
	public String getBusinessAction() {
		return businessAction;
	}
	public void setBusinessAction(String businessAction) {
		this.businessAction = businessAction;
	}
	public EnumDef getBusinessActionType() {
		return businessActionType;
	}
	public void setBusinessActionType(EnumDef businessActionType) {
		this.businessActionType = businessActionType;
	}
	public HashSet<BusinessStateDef> getBusinessState() {
		return businessState;
	}
	public void setBusinessState(HashSet<BusinessStateDef> businessState) {
		this.businessState = businessState;
	}
	public HashSet<DependantDef> getDependants() {
		return dependants;
	}
	public void setDependends(HashSet<DependantDef> dependants) {
		this.dependants = dependants;
	}
	public EntityDef getEntity() {
		return entity;
	}
	public void setEntity(EntityDef entity) {
		this.entity = entity;
	}
	public String getObjectActivity() {
		return objectActivity;
	}
	public void setObjectActivity(String objectActivity) {
		this.objectActivity = objectActivity;
	}
	public ObjectStateDef getObjectState() {
		return objectState;
	}
	public void setObjectState(ObjectStateDef objectState) {
		this.objectState = objectState;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getSpecName() {
		return specName;
	}
	public void setSpecName(String specName) {
		this.specName = specName;
	}
	public EntityDef getSpecification() {
		return specification;
	}
	public void setSpecification(EntityDef specification) {
		this.specification = specification;
	}
	public String getTransitionName() {
		return transitionName;
	}
	public void setTransitionName(String transitionName) {
		this.transitionName = transitionName;
	}
	public boolean isUseAsDefault() {
		return useAsDefault;
	}
	public void setUseAsDefault(boolean useAsDefault) {
		this.useAsDefault = useAsDefault;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public boolean isTemplateOnly() {
		return templateOnly;
	}
	public void setTemplateOnly(boolean templateOnly) {
		this.templateOnly = templateOnly;
	}
	public boolean isAssignable() {
		return assignable;
	}
	public void setAssignable(boolean assignable) {
		this.assignable = assignable;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	public boolean isBusinessActionSelectable() {
		return businessActionSelectable;
	}
	public void setBusinessActionSelectable(boolean businessActionSelectable) {
		this.businessActionSelectable = businessActionSelectable;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public String getEntityName() {
		return entityName;
	}
}
