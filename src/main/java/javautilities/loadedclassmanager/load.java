/*
 * Appends the first command-line argument, plus a line separator, to the a.txt resource beside
 * this class.
 */
package javautilities.loadedclassmanager;

import java.io.File;
import java.io.FileWriter;

  class load
  {
    public static void main(String[] args)throws Exception
    {
      args[0]=args[0]+System.getProperty("line.separator");
      // Append mode keeps earlier lines, and the resource must resolve to a file URI.
      FileWriter f=new FileWriter(new File(load.class.getResource("a.txt").toURI()),true);
      f.write(args[0]);
      f.flush();f.close();
    }
  }
