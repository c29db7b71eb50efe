/*
 * Stand-in for the BeanBox jar loader, which no registry serves. A jar's beans are the class
 * entries that its manifest marks "Java-Bean: True"; each one is loaded through a class loader
 * over that jar and introspected.
 */
package sun.beanbox;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarLoader {
    private final String classExt = ".class";
    private String jarName;

    public JarLoader(String jarName) {
        this.jarName = jarName;
    }

    /**
     * A jar that is missing, or that can't be read, throws FileNotFoundException. A bean class
     * that can't be loaded or introspected is left out.
     */
    public JarInfo loadJar() throws FileNotFoundException {
        File f = new File(jarName);
        if ( !f.exists() )
            throw new FileNotFoundException(jarName);

        Vector beans = new Vector();
        try {
            JarFile jf = new JarFile(f);
            ClassLoader loader = new URLClassLoader(new URL[] { f.toURI().toURL() });
            Enumeration e = jf.entries();

            while( e.hasMoreElements() ) {
                JarEntry entry = (JarEntry) e.nextElement();
                Attributes attrs = entry.getAttributes();
                String name = entry.getName();
                if ( attrs == null || !"True".equalsIgnoreCase(attrs.getValue("Java-Bean"))
                        || !name.endsWith(classExt) )
                    continue;

                // "com/x/Foo.class" becomes "com.x.Foo".
                String className = name.substring(0, name.length() - classExt.length()).replace('/', '.');
                try {
                    beans.addElement(Introspector.getBeanInfo(loader.loadClass(className)));
                } catch ( Exception | LinkageError exp ) {
                    System.out.println("Bean " + className + " could not be loaded...");
                }
            }
            jf.close();
        } catch ( IOException ioe ) {
            throw new FileNotFoundException(jarName + ": " + ioe.getMessage());
        }

        BeanInfo [] infos = new BeanInfo[beans.size()];
        beans.copyInto(infos);
        return new JarInfo(infos);
    }
}
