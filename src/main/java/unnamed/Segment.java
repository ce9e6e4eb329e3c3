/*
 * Each value is summed recursively over the chain of parent links, so a segment's totals include
 * all of its ancestors.
 */
package unnamed;

public final class Segment extends Task
{	
	public int steps;
	public float distance;
	public float time;
	public int count;
	public Segment parent;
	
	public Segment()
	{
		// Starting in state 1 makes isActive true.
		state = 1;
	}
	
	public final float totalTime()
	{
		return parent != null ? parent.totalTime() + time : time;
	}
	
	public final float totalDistance()
	{ 
		return parent != null ? parent.totalDistance()+offsetX : offsetX; 
	}
	
	public final float totalWeight() 
	{ 
		return parent != null ? parent.totalWeight()+offsetY : offsetY; 
	}
	
	private float sumDistance()
	{
		// This adds the parent's average rather than its sum, e.g. a root with distance 4 averages
		// 4, and a child with distance 6 averages (4 + 6) / 2 = 5.
		return parent != null ? parent.averageDistance()+distance : distance;
	}
	
	public final float averageDistance()
	{
		return sumDistance() / depth();		
	}
	
	private int depth()
	{
		return parent != null ? parent.depth()+1 : 1;  
	}
	
	public final int totalCount()
	{
		return parent != null ? parent.totalCount()+index : index;
	}
}
