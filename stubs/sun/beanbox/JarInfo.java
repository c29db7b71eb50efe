/*
 * Stand-in for the BeanBox jar loader's JarInfo, which no registry serves: it holds the BeanInfo
 * of each bean that JarLoader found in one jar.
 */
package sun.beanbox;

import java.beans.BeanInfo;

public class JarInfo {
    private BeanInfo [] beans;

    JarInfo(BeanInfo [] beans) {
        this.beans = beans;
    }

    public int getCount() {
        return beans.length;
    }

    public BeanInfo getBeanInfo(int i) {
        return beans[i];
    }
}
