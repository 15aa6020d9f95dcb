/*
 * Tracks the names of resources in a named group and detects changes since the last commit. commit
 * saves the current set as the previous one and starts an empty set, which addResource then
 * refills; updateDirty compares the two sets and checks each member's group and pending group in
 * the registry.
 */
package lorrodor.common.app;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ResourceGroup
{
    protected ResourceCache registry;
    protected HashSet names = new HashSet();
    protected HashSet previousNames;
    protected String name;
    protected boolean dirty = false;

  
    public ResourceGroup ( ResourceCache registry, String name )
    {
        this.registry = registry;
        this.name = name;
    }


    protected void setDirty ( boolean dirty )
    {
        this.dirty = dirty;
    }


    public String getName ()
    {
        return (this.name);
    }


    public void addResource ( StreamResource res )
    {
        this.names.add( res.getName() );
    }


    protected void removeResource ( StreamResource res )
    {
        this.names.remove( res.getName() );
    }


    public void commit ()
    {
        previousNames = this.names;
        this.names = new HashSet();
    }


    public void updateDirty ()
    {
        // commit must have run first, since previousNames starts null; equal size plus containsAll
        // means the sets are equal.
        dirty = ((this.names.size() != previousNames.size()) || (!this.names.containsAll( previousNames )));

        if (dirty == false)
        {
            for (Iterator iterator = this.names.iterator(); iterator.hasNext();)
            {
                String name = (String) iterator.next();
                StreamResource resource = this.registry.get( name );
                // A member makes the group dirty when exactly one of its group and pending group
                // is this group, e.g. group is this while a move elsewhere is pending; every name
                // must resolve in the registry.
                if (((resource.getGroup() == this) && (resource.getPendingGroup() != this)) ||
                    ((resource.getGroup() != this) && (resource.getPendingGroup() == this)))
                {
                    dirty = true;
                    return;
                }
            }
        }
    }


    public Set getNames ()
    {
        return (this.names);
    }


    public boolean isDirty ()
    {
        return (dirty);
    }


    public boolean isEmpty ()
    {
        return (names.isEmpty());
    }
}
