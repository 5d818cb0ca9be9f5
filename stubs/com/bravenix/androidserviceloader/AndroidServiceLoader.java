// Stand-in for the maker's service-loader library (not published): creates the implementations listed in META-INF/services/<interface name>.
package com.bravenix.androidserviceloader;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AndroidServiceLoader<T> implements Iterable<T> {

    private final Class<T> service;
    private final ClassLoader classLoader;

    private AndroidServiceLoader(Class<T> service, ClassLoader classLoader) {
        this.service = service;
        this.classLoader = classLoader;
    }

    public static <T> AndroidServiceLoader<T> load(Class<T> service, Context context) {
        ClassLoader loader = context.getClassLoader();
        return new AndroidServiceLoader<>(service, loader != null ? loader : service.getClassLoader());
    }

    /**
     * A new instance of every class named in the resource files META-INF/services/<service name>
     * (one binary class name a line, '#' starts a comment), in the order found; each needs a public
     * no-arg constructor.
     */
    @Override public Iterator<T> iterator() {
        List<T> instances = new ArrayList<>();
        for (String className : classNames()) {
            try {
                Class<?> type = Class.forName(className, true, classLoader);
                instances.add(service.cast(type.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("Cannot create " + className + " for " + service.getName(), e);
            }
        }
        return instances.iterator();
    }

    private Set<String> classNames() {
        Set<String> names = new LinkedHashSet<>();
        try {
            Enumeration<URL> resources = classLoader.getResources("META-INF/services/" + service.getName());
            while (resources.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(resources.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        int comment = line.indexOf('#');
                        String name = (comment >= 0 ? line.substring(0, comment) : line).trim();
                        if (!name.isEmpty()) names.add(name);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the services of " + service.getName(), e);
        }
        return names;
    }
}
