/*
 * Marks a DocumentFormat as cloud storage: isLocal defaults to false and getStorageType defaults
 * to StorageType.CLOUD.
 */
package unnamed;

public interface CloudStorage extends DocumentFormat {

  /* (non-Javadoc)
   * @see unnamed.DocumentFormat#isLocal()
   */
  @Override
  default boolean isLocal() {
    return false;
  }
  
  /* (non-Javadoc)
   * @see unnamed.DocumentFormat#getStorageType()
   */
  @Override
  default StorageType getStorageType() {
    return StorageType.CLOUD;
  }
}
