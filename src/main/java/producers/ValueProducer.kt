package producers

/** A function that makes a value when asked (a view model's store, factory or extras). */
typealias ValueProducer = () -> Any?
