/*
 * Fluent builder for any type. with records each setter call as a deferred action, and build makes
 * a new instance from the supplier and applies those actions in the order they were added.
 */
package com.lc.ibps.base.framework.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * 通用对象构建器：由构造函数生成对象，再依次调用设值方法
 */
public class Builder<T> {

	private final Supplier<T> instantiator;
	private final List<Consumer<T>> modifiers = new ArrayList<Consumer<T>>();

	private Builder(Supplier<T> instantiator) {
		this.instantiator = instantiator;
	}

	public static <T> Builder<T> of(Supplier<T> instantiator) {
		return new Builder<T>(instantiator);
	}

	/**
	 * 构建时以 value 调用设值方法 setter
	 */
	public <V> Builder<T> with(BiConsumer<T, V> setter, V value) {
		// The value is captured now, so one builder can build several instances that all get the
		// same values.
		modifiers.add(instance -> setter.accept(instance, value));
		return this;
	}

	public T build() {
		T instance = instantiator.get();
		for (Consumer<T> modifier : modifiers) {
			// When two setters target the same property, the later one wins.
			modifier.accept(instance);
		}
		return instance;
	}
}
