/*
 * Groups the state definitions of one object: a list of business-interaction states and a single
 * live state. States added through addBusinessInteractionState get a back-link to this holder as
 * their parent.
 */
package oracle.communications.inventory.tools.persistence;

import java.util.ArrayList;
import java.util.Collection;

public class ObjectStateDef 
{
    private Collection<BusinessInteractionStateDef> biStates;
    /**
     * Stays null until setLiveState is called.
     */
    private StateDef liveState;
    
    public ObjectStateDef()
    {
        this.biStates = new ArrayList<BusinessInteractionStateDef>();
    }
    
    public Collection<BusinessInteractionStateDef> getBiStates()
    {
        return this.biStates;
    }
    
    /**
     * Stores the caller's collection itself and does not set the parent of its elements.
     */
    public void setBiStates(final Collection<BusinessInteractionStateDef> biStates)
    {
        this.biStates = biStates;
    }
    
    public StateDef getLiveState()
    {
        return this.liveState;
    }
    
    public void setLiveState(final StateDef liveState)
    {
        this.liveState = liveState;
    }
    
    public void addBusinessInteractionState(final BusinessInteractionStateDef def)
    {
        this.biStates.add(def);
        def.setParent(this);
    }
}
