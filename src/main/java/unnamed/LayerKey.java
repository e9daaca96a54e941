/*
 * Holds the provider, name, style and transparency that key a map layer, and compares keys by
 * value; a key marked transparent never equals any key, itself included.
 */
package unnamed;

import java.util.Objects;

public class LayerKey
{
  final Document2  provider;
  final String         name;
  final ViewMode2       style;
  final boolean transparent;

  public LayerKey(Document2 provider, String name, ViewMode2 style, boolean transparent)
  {
    this.provider = provider;
    this.name = name;
    this.style = style;
    this.transparent = transparent;
  }

  @Override
  public boolean equals(Object o)
  {
    // Providers are compared through matches plus equal isActive results, not through their equals
    // method.
    return  o instanceof LayerKey && !this.transparent && !((LayerKey)o).transparent && this.style.equals(((LayerKey)o).style) && this.name.equals(((LayerKey)o).name) && this.provider.matches(((LayerKey)o).provider) && this.provider.isActive() == ((LayerKey)o).provider.isActive();
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(this.provider, this.name, this.style);
  }
}
