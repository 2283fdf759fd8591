/*
 * Enumerates game types; ALL is the only value defined.
 */
package com.evvatia.cars.objects

enum class GameType { ALL }
