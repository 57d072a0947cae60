/*
 * Models dotted numeric versions such as "2.10.3" and orders them part by part as integers, so
 * "2.10" ranks above "2.9". The constructor rejects null and anything but digit groups joined by
 * single dots, so compareVersions can parse each part directly. compareTo, isAtLeast and equals
 * all go through compareVersions, and hashCode normalises the string so that equal versions hash
 * alike.
 */
package utilities;

public class VersionNumber implements Comparable{
  
  private String version;

  public final String getVersion() {
    return this.version;
  }
  
  public VersionNumber(String version){
    if(version == null)
      throw new IllegalArgumentException("Version can not be null");
    if(!version.matches("[0-9]+(\\.[0-9]+)*"))
      throw new IllegalArgumentException("Invalid version format");
    this.version = version;
  }

  public boolean isAtLeast(VersionNumber minimumVersion) {    
    return compareVersions(minimumVersion) >= 0;
  }
  
  /**
   * Returns -1, 0 or 1 from the first part that differs, e.g. "1.2.5" against "1.10" stops at the
   * second part, where 2 < 10, and gives -1. A null argument ranks below every version and gives
   * 1.
   */
  public int compareVersions(VersionNumber comparingVersion){    
    int comparisonResult = 0;
    
    if (comparingVersion != null) {
      String[] version1Array = this.getVersion().split("\\.");
      String[] version2Array = comparingVersion.getVersion().split("\\.");

      // Missing trailing parts count as 0, so "1.0" equals "1"
      int length = Math.max(version1Array.length, version2Array.length);
      for (int i = 0; i < length; i++) {
        int v1 = i < version1Array.length ? Integer.parseInt(version1Array[i]) : 0;
        int v2 = i < version2Array.length ? Integer.parseInt(version2Array[i]) : 0;
        if (v1 < v2) {
          comparisonResult = -1;
          break;
        }
        else if (v1 > v2) {
          comparisonResult = 1;
          break;
        }
      }
    }
    else
      comparisonResult = 1;
    
    return comparisonResult;
  }
  
  @Override
  public int compareTo(Object comparingVersion) {
    // Any argument that is not a VersionNumber throws ClassCastException.
    return compareVersions((VersionNumber)comparingVersion);
  }

  @Override
  public boolean equals(Object version) {
    // Equal by comparison, so "1.0" equals "1", and hashCode matches.
    return (this == version) ? true : ((version == null) ? false : (getClass() != version.getClass()) ? false : (compareVersions((VersionNumber)version) == 0));
  }

  @Override
  public int hashCode() {
    // Leading zeros of each part and trailing zero parts are dropped, so "01.0" hashes as "1".
    return version.replaceAll("(^|\\.)0+(?=[0-9])", "$1").replaceAll("(\\.0)+$", "").hashCode();
  }
  
}
