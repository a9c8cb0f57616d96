package callback

typealias BinaryCallback<A, B, R> = (A, B) -> R
