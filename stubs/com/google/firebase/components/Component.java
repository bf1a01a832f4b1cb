// Stand-in for Firebase components com.google.firebase.components.Component (only what the app uses).
package com.google.firebase.components;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Firebase components descriptor ({@code com.google.firebase.components.Component}):
 * the interface a component provides, the dependencies it declares and the factory that builds it
 * from a {@link ComponentContainer}.
 */
public final class Component<T> {

    private final Class<T> providedInterface;
    private final Set<Dependency> dependencies;
    private final ComponentFactory<T> factory;

    private Component(Class<T> providedInterface, Set<Dependency> dependencies, ComponentFactory<T> factory) {
        this.providedInterface = providedInterface;
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.factory = factory;
    }

    /**
     * Starts a component that provides {@code anInterface}.
     */
    public static <T> Builder<T> builder(Class<T> anInterface) {
        return new Builder<T>(anInterface);
    }

    public Class<T> getProvidedInterface() {
        return providedInterface;
    }

    public Set<Dependency> getDependencies() {
        return dependencies;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    @Override
    public String toString() {
        return "Component<" + providedInterface.getName() + ">" + dependencies;
    }

    /**
     * Builds a {@link Component}; the factory is required.
     */
    public static final class Builder<T> {
        private final Class<T> providedInterface;
        private final Set<Dependency> dependencies = new LinkedHashSet<>();
        private ComponentFactory<T> factory;

        private Builder(Class<T> providedInterface) {
            if (providedInterface == null) {
                throw new NullPointerException("Null interface");
            }
            this.providedInterface = providedInterface;
        }

        /**
         * Declares a dependency; a component cannot depend on the interface it provides.
         */
        public Builder<T> add(Dependency dependency) {
            if (dependency == null) {
                throw new NullPointerException("Null dependency");
            }
            if (dependency.getInterface() == providedInterface) {
                throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
            }
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> value) {
            if (value == null) {
                throw new NullPointerException("Null factory");
            }
            this.factory = value;
            return this;
        }

        public Component<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new Component<T>(providedInterface, new LinkedHashSet<>(dependencies), factory);
        }
    }
}
