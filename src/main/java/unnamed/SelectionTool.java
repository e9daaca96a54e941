/*
 * Holds a selection target and the account it belongs to, and forwards operations on that
 * selection to the target when the target is also an Item2 surface. Hit and accept checks first
 * map the given account into this tool's page through App3.transform, then ask the target.
 * Subclasses supply the name, description, lookup, copy and applicability, while copyStateFrom
 * carries the enabled flag between tools that share the same target and page.
 */
package unnamed;

import annotations.NonNull;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * Helper class making a selection available (via SelectionTarget) and
 * implement the behavior for applying an operation to that selection.
 */
public abstract class SelectionTool {
	@NonNull
	protected final SelectionTarget target;
	@NonNull
	protected final Account page;
	protected boolean enabled;


	/**
	 * Returns the selectable target
	 * @return the target
	 */
	public SelectionTarget getTarget() {
		return target;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public abstract  boolean canApply();

	public abstract  SelectionTool copyFor(SelectionTarget target);

	@NonNull
	public Account getPage() {
		return page;
	}

	/**
	 * Both target and page are required, and a null argument makes requireNonNull throw a
	 * NullPointerException. New tools start enabled.
	 */
	protected SelectionTool(@NonNull SelectionTarget target, @NonNull Account page) {
		this.target = Objects.requireNonNull(target, strings[0]);
		this.page = Objects.requireNonNull(page, strings[1]);
		this.enabled = true;
	}

	protected abstract String describe(boolean animation);

	protected abstract String getName();

	/**
	 * Applies this tool to its surface.
	 * @param setAsCurrent whether a description of this tool is passed to the surface as well
	 * @param documentState flag passed on to the surface
	 */
	public void apply(boolean setAsCurrent, boolean documentState)
	{
		int[] states = Guards.get();
		Item2 surface = getSurface();

		// A target that is not an Item2 has no surface, so applying does nothing.
		if (surface==null)
		{
			return;
		}

		// With setAsCurrent, the surface records the description built by describe as well as the
		// name.
		if (setAsCurrent)
		{
			surface.record(getName(), describe(setAsCurrent), documentState);

			if (states != null)
			{
				return;
			}
		}

		surface.record(getName(), documentState);
	}

	/**
	 * Returns 0 when the target is not an Item2, otherwise the target's own item count.
	 */
	public int getCount() {
		return getSurface() == null
				? 0
				: ((Item2) getTarget()).getItemCount();
	}

	@Deprecated
	public Item2 getSurface()
	{
		// Returns null instead of throwing, which apply and getCount test for.
		if (!(target instanceof Item2)) {
			return null;
		}

		return (Item2) target;
	}

	public boolean accepts(Orientation mesh, Account node) {
		if (target==null) return false;

		// The node is converted relative to this tool's page before the target tests the
		// orientation.
		return target.accepts(mesh, App3.transform(getPage(), node));
	}

	public boolean hitsAt(Orientation mesh, Account node) {
		if (target==null) return false;

		return target.hits(mesh, App3.transform(getPage(), node));
	}

	public boolean hitsPoint(double x, double y, double z, Account node) {
		if (target==null) return false;

		return target.hits(x, y, z, App3.transform(getPage(), node));
	}


	/**
	 * The target itself serves as the predicate over items.
	 */
	public Predicate<Item> getFilter()
	{
		return target;
	}

	public abstract Object lookup(String name);

	public boolean supportsUndo()
	{
		return false;
	}

	protected boolean copyStateFrom(SelectionTool other)
	{
		// Compares by identity, so the enabled flag is copied only when both tools hold the very
		// same target and page objects. The result tells the caller whether the copy happened.
		if ((target==other.target) && (page==other.page))
		{
			enabled = other.enabled;
			return true;
		}

		return false;
	}

	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u001f';
		int position = -1;
		int key = 23;

		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;

			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 117;
						break;
					case 1:
						mask = 87;
						break;
					case 2:
						mask = 16;
						break;
					case 3:
						mask = 16;
						break;
					case 4:
						mask = 62;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 117;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();

			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}

			break;
		}

		strings = decoded;
	}
}
