package unnamed;

import javax.swing.Action;

/**
* Runs an action by firing an action event at it.
*/
class ActionRunnable implements Runnable
{
	private final Action action;

	ActionRunnable(Action action)
	{
		this.action = action;
	}

	@Override
	public void run()
	{
		action.actionPerformed(new CommandEvent(this, this,
			CommandEvent.ACTION_PERFORMED, null));
	}
}
