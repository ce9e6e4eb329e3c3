package unnamed;

/**
 * A state of 0 means idle and a state of 1 means active.
 */
public class Task 
{
	public CalendarDate clock = new CalendarDate();
	public int index;
	public int state;
	public float offsetX; 
	public float offsetY;
		
	/**
	 * Default Constructor
	 */
	public Task()
	{
	}
	
	/**
	 * Compares two tasks by their clock time, for sorting in
	 * ascending order. The difference is returned in seconds.
	 * 
	 * @param arg0 the first task
	 * @param arg1 the second task
	 * @return (arg0 time - arg1 time) in seconds
	 */	
	public final int compare(Object arg0, Object arg1) 
	{
		Task o1 = (Task) arg0;
		Task o2 = (Task) arg1;
		// The millisecond difference is truncated to whole seconds, so tasks less than a second
		// apart compare as equal.
		return (int)(( o1.clock.toMillis() - o2.clock.toMillis() ) / 1000);
	}
		
	public final boolean isIdle()
	{
		return (state == 0);
	}
	
	public final boolean isActive()
	{
		return (state == 1);
	}	

}
