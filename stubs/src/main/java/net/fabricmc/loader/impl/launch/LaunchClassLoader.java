// Stand-in for Fabric Loader's Knot class loader: child-first over the class path, each class it defines
// passed through the Mixin transformer; libraries and the launch itself come from the parent.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class LaunchClassLoader extends URLClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.",
        "org.spongepowered.", "org.objectweb.", "com.google.", "org.slf4j.", "org.joml.", "org.jetbrains.",
        "org.intellij.", "org.junit.", "org.opentest4j.", "net.fabricmc.loader.impl.launch."};
    IMixinTransformer transformer;

    LaunchClassLoader(URL[] urls) {
        super(urls, LaunchClassLoader.class.getClassLoader());
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type != null) return type;
            for (String prefix : PARENT_FIRST) {
                if (name.startsWith(prefix)) return getParent().loadClass(name);
            }
            URL url = findResource(name.replace('.', '/') + ".class");
            if (url == null) return getParent().loadClass(name);
            byte[] bytes;
            try (InputStream in = url.openStream()) {
                bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Only the Mixin transformer runs here, where Knot also strips members marked for the
            // other side and applies access wideners.
            if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
            return defineClass(name, bytes, 0, bytes.length);
        }
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : getParent().getResource(name);
    }
}
