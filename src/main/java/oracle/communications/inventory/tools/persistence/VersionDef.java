/*
 * Holds the versioning settings of one persisted type as a mutable bean with no validation: a
 * history flag, base and version names, a business-interaction flag, a visibility string and two
 * interface names.
 */
package oracle.communications.inventory.tools.persistence;

public class VersionDef
{
  /**
   * Both interface names are plain strings, so no class is loaded or checked here.
   */
  public static final String versionJavaInterface = "oracle.communications.inventory.api.Version";
  public static final String versionedJavaInterface = "oracle.communications.inventory.api.Versioned";
  private boolean history;
  private String baseName;
  private String versionName;
  private boolean businessInteractionEnabled = false;
  private String visibility;

  /**
   * The boolean getter is named with get rather than is, unlike isBusinessInteractionEnabled.
   */
  public boolean getHistory()
  {
    return history;
  }

  public void setHistory(boolean history)
  {
    this.history = history;
  }

  public String getBaseName()
  {
    return baseName;
  }

  public void setBaseName(String baseName)
  {
    this.baseName = baseName;
  }

  public String getVersionName()
  {
    return versionName;
  }

  public void setVersionName(String versionName)
  {
    this.versionName = versionName;
  }

  public boolean isBusinessInteractionEnabled()
  {
    return businessInteractionEnabled;
  }

  public void setBusinessInteractionEnabled(boolean businessInteractionEnabled)
  {
    this.businessInteractionEnabled = businessInteractionEnabled;
  }

  public String getVisibility()
  {
    return visibility;
  }

  public void setVisibility(String visibility)
  {
    this.visibility = visibility;
  }
}
