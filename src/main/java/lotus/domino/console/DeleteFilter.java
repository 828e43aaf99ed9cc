package lotus.domino.console;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts the files named prefix...ext that sort below the given cut-off name. */

class DeleteFilter implements FilenameFilter {

  private String cutoff;
  private String prefix;
  private String ext;

  public DeleteFilter(String cutoff, String prefix) {
    this.cutoff = cutoff;
    this.prefix = prefix;
    int dot = cutoff.lastIndexOf('.');
    this.ext = (dot < 0) ? "" : cutoff.substring(dot);
  }

  public boolean accept(File dir, String name) {
    return name.startsWith(prefix) && name.endsWith(ext) && name.compareTo(cutoff) < 0;
  }
}
