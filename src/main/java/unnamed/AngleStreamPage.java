/*
 * Keeps at most one AnglePage attached and builds further angle pages through an
 * Orientation-to-AnglePage factory, giving each new page this object as its context. attachPage
 * accepts only the first AnglePage offered. It then clears that page's viewport and flags and
 * initialises it. Any later attach, or any argument that is not an AnglePage, fails with
 * InvalidOperationException. The Project context is held as given by setContext and returned by
 * getContext.
 */
package unnamed;

import annotations.NonNull;

import java.util.function.Function;

import org.apache.poi.openxml4j.exceptions.InvalidOperationException;

/**
 <p>
 <b>AngleStreamPage</b> holds a single attached <b>AnglePage</b> and
 creates new angle pages through a factory function.
 </p>
 */

public class AngleStreamPage
		implements Page
{
	/**
	 * The single attached page. Only attachPage sets it and nothing here clears it, so once it is
	 * set every further attach is rejected.
	 */
	private AnglePage page;
	@NonNull
	private final Function<Orientation, AnglePage> pageFactory; 
	
	protected Project context;

	@Override
	public AnglePage getPage()
	{
		return page;
	}
	
	public AngleStreamPage()
	{
		// The default constructor uses AnglePage's own factory; subclasses can pass a different
		// one through the protected constructor.
		this(AnglePage.factory());
	}
	
	protected AngleStreamPage(Function<Orientation, AnglePage> pageFactory)
	{
		this.pageFactory = pageFactory;
	}
	
	@Override
	public AnglePage createPage(Orientation orientation)
	{
		// The new page gets this object as its context but is not stored, so createPage can run
		// any number of times without touching the attached page.
		AnglePage target = pageFactory.apply(orientation);
		target.setContext(this);
		return target;
	}
	
	@Override
	public void setContext(Project context)
	{
		this.context = context;
	}

	@Override
	public Project getContext()
	{
		return context;
	}

	@Override
	public Viewport attachPage(Viewport page)
	{
		try {
			// The page is rejected when one is already attached or the argument is not an
			// AnglePage.
			if( (this.page != null) || !(page instanceof AnglePage) )
			{
				throw new InvalidOperationException(errorMessage);
			}
			this.page = (AnglePage)page;
			// The viewport and flags are cleared before init runs on the newly attached page.
			this.page.setViewport(null);
			this.page.setFlags((byte)0);
			this.page.init();
			return this.page;
		} catch (InvalidOperationException e) {
			// rethrow hands back the same exception instance, so callers receive the original
			// InvalidOperationException unchanged.
			throw rethrow(e);
		}
	}
	
	private static InvalidOperationException rethrow(InvalidOperationException e) {
		return e;
	}

	private static final String errorMessage;

	static
	{
		// The message is stored XOR-encoded with a position-dependent key.
		char[] chars = "".toCharArray();
		int index = 0;
		while (index < chars.length)
		{
			int mask;
			switch (index % 7)
			{
			case 0:
				mask = 76;
				break;
			case 1:
				mask = 44;
				break;
			case 2:
				mask = 90;
				break;
			case 3:
				mask = 82;
				break;
			case 4:
				mask = 41;
				break;
			case 5:
				mask = 42;
				break;
			default:
				mask = 63;
				break;
			}
			chars[index] = (char)(chars[index] ^ (89 ^ mask));
			index++;
		}
		errorMessage = new String(chars).intern();
	}
	
	@Override
	public double computeValue()
	{
		return measure(Page.unwrap(page));
	}
}
